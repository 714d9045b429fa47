/*
 * Keeps the uid and pluginName attribute ids and creates entity instances that carry them.
 */
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class PluginReloadRequestGeneratedSchema(val uidAttr: Long, val pluginNameAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return PluginReloadRequestGeneratedImpl(eid, initialized, this)
  }
}
