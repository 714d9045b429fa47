/*
 * Holds the seven attribute ids from the registrar, and as the returned EntityFactory, builds each
 * PluginLayerEntityGeneratedImpl that reads and writes through them.
 */
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class PluginLayerEntityGeneratedSchema(
  val contributedEntityClassesAttr: Long,
  val contributionsAttr: Long,
  val jobAttr: Long,
  val moduleLayerAttr: Long,
  val modulesAttr: Long,
  val pluginAttr: Long,
  val selectorAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = PluginLayerEntityGeneratedImpl(eid, initialized, this)
}
