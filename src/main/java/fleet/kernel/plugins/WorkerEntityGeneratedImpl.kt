package fleet.kernel.plugins

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import kotlinx.coroutines.CoroutineScope

internal class WorkerEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: WorkerEntityGeneratedSchema) : BaseEntity(eid, WorkerEntity::class, initialized), WorkerEntity {
  override var body: suspend CoroutineScope.() -> Unit
    get() = RTget(entitySchema.bodyAttr) as suspend CoroutineScope.() -> Unit
    set(value) { RTset(entitySchema.bodyAttr, value) }
  override var name: String
    get() = RTget(entitySchema.nameAttr) as String
    set(value) { RTset(entitySchema.nameAttr, value) }
  override var priority: Boolean
    get() = RTget(entitySchema.priorityAttr) as Boolean
    set(value) { RTset(entitySchema.priorityAttr, value) }
}
