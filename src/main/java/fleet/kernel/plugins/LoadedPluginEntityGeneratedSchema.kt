/*
 * Holds the six attribute ids produced by the registrar and, as the EntityFactory, creates each
 * LoadedPluginEntityGeneratedImpl with itself as the schema for attribute lookups.
 */
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class LoadedPluginEntityGeneratedSchema(
  val depsAttr: Long,
  val errorAttr: Long,
  val pluginAttr: Long,
  val pluginNameAttr: Long,
  val pluginSourceAttr: Long,
  val pluginVersionAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return LoadedPluginEntityGeneratedImpl(
      eid = eid,
      initialized = initialized,
      entitySchema = this,
    )
  }
}
