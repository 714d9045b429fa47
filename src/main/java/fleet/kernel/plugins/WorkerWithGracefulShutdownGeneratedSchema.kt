/*
 * Holds the registrar's three attribute ids and creates entities that receive the eid, the
 * initialized flag and this schema.
 */
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

internal class WorkerWithGracefulShutdownGeneratedSchema(val bodyAttr: Long, val nameAttr: Long, val priorityAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return WorkerWithGracefulShutdownGeneratedImpl(eid, initialized, this)
  }
}
