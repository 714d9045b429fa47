@file:JvmName("WithKernelKt")

package fleet.kernel.plugins

import com.jetbrains.rhizomedb.impl.collectEntityClasses

import fleet.kernel.Kernel
import fleet.kernel.KernelMiddleware
import fleet.kernel.withKernel

import kotlinx.coroutines.CoroutineScope

/**
 * Registers entity classes from both modules, then delegates with the same middleware, default
 * part and body.
 */
suspend fun withKernel(
  middleware: KernelMiddleware = KernelMiddleware.Identity,
  defaultPart: Int = 1,
  body: suspend CoroutineScope.(kernel: Kernel) -> Unit,
) {
  // entity classes come from both the kernel module and the plugins module
  withKernel(listOf(Kernel::class.java.module, PluginLoading::class.java.module).flatMap { it.collectEntityClasses() }, middleware, defaultPart, body)
}
