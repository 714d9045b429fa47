/*
 * Implements WorkerEntity by storing each property as an entity attribute, using the attribute ids
 * held by the schema passed in.
 */
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import kotlinx.coroutines.CoroutineScope

internal class WorkerEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: WorkerEntityGeneratedSchema) : BaseEntity(eid, WorkerEntity::class, initialized), WorkerEntity {
  /**
   * Each getter reads the value stored under the schema's attribute id and casts it to the
   * property type. Each setter writes the value under that same id.
   */
  override var body: suspend CoroutineScope.() -> Unit
    get() = RTget(this, entitySchema.bodyAttr) as suspend CoroutineScope.() -> Unit
    set(value) { RTset(this, entitySchema.bodyAttr, value) }
  override var name: String
    get() = RTget(this, entitySchema.nameAttr) as String
    set(value) { RTset(this, entitySchema.nameAttr, value) }
  override var priority: Boolean
    get() = RTget(this, entitySchema.priorityAttr) as Boolean
    set(value) { RTset(this, entitySchema.priorityAttr, value) }
}
