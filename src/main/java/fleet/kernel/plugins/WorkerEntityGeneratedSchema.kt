/*
 * Creates WorkerEntityGeneratedImpl instances and passes itself to each one, so every entity can
 * reach the three attribute ids the registrar resolved.
 */
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

internal class WorkerEntityGeneratedSchema(
  val bodyAttr: Long,
  val nameAttr: Long,
  val priorityAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = WorkerEntityGeneratedImpl(eid, initialized, this)
}
