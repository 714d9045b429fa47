/*
 * Entity describing a named worker with a priority flag and a coroutine body.
 */
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.LegacyEntity

import kotlinx.coroutines.CoroutineScope

interface WorkerEntity : LegacyEntity {
  var priority: Boolean
  var name: String
  var body: suspend CoroutineScope.() -> Unit
}
