/*
 * Implements PluginApiEntity by routing each property through RTget and RTset, using the attribute
 * id held in PluginApiEntityGeneratedSchema.
 */
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class PluginApiEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: PluginApiEntityGeneratedSchema,
) : BaseEntity(eid, PluginApiEntity::class, initialized), PluginApiEntity {
  /**
   * impl is returned without a cast, while key, layer and pluginScope are cast with as, so a
   * stored value of another type throws ClassCastException on read.
   */
  override var impl: Any
    get() = RTget(this, entitySchema.implAttr)
    set(value) {
      RTset(this, entitySchema.implAttr, value)
    }
  override var key: Plugin.Key<*>
    get() = RTget(this, entitySchema.keyAttr) as Plugin.Key<*>
    set(value) {
      RTset(this, entitySchema.keyAttr, value)
    }
  override var layer: PluginLayerEntity
    get() = RTget(this, entitySchema.layerAttr) as PluginLayerEntity
    set(value) {
      RTset(this, entitySchema.layerAttr, value)
    }
  override var pluginScope: PluginScope
    get() = RTget(this, entitySchema.pluginScopeAttr) as PluginScope
    set(value) {
      RTset(this, entitySchema.pluginScopeAttr, value)
    }
}
