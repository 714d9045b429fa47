/*
 * Groups a kernel middleware together with a coroutine context.
 */
package fleet.kernel.plugins

import fleet.kernel.KernelMiddleware

import kotlin.coroutines.CoroutineContext

data class SelectorContext(
  val kernelMiddleware: KernelMiddleware,
  val coroutineContext: CoroutineContext,
)
