package fleet.kernel.plugins

import com.jetbrains.rhizomedb.LegacyEntity

import kotlinx.coroutines.CoroutineScope

/**
 * A worker whose plugin, when it unloads, waits for its body to finish after cancelling it.
 */
interface WorkerWithGracefulShutdown : LegacyEntity {
  var priority: Boolean
  var name: String
  var body: suspend CoroutineScope.() -> Unit
}
