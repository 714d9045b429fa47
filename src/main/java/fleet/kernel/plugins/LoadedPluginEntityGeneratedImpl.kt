/*
 * Implements LoadedPluginEntity over the database: every property keeps no value in this object,
 * its getter reads the attribute named by entitySchema for this entity through RTget and casts it,
 * and its setter writes the new value through RTset.
 */
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.bundles.PluginDescriptor
import fleet.bundles.PluginName

/**
 * eid and initialized go unchanged to BaseEntity, which identifies the stored entity; entitySchema
 * supplies the attribute handle each of the six properties uses.
 */
class LoadedPluginEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: LoadedPluginEntityGeneratedSchema,
) : BaseEntity(eid, LoadedPluginEntity::class, initialized), LoadedPluginEntity {
  /**
   * The cast checks only that the value is a Set, since element types are erased, so a wrongly
   * typed element fails later, where it is used.
   */
  override var deps: Set<LoadedPluginEntity>
    get() = RTget(this, entitySchema.depsAttr) as Set<LoadedPluginEntity>
    set(value) {
      RTset(this, entitySchema.depsAttr, value)
    }
  /**
   * Only error is declared nullable, so a null read here passes the cast, while the same read for
   * the other properties would throw.
   */
  override var error: String?
    get() = RTget(this, entitySchema.errorAttr) as String?
    set(value) {
      RTset(this, entitySchema.errorAttr, value)
    }
  override var plugin: PluginDescriptor
    get() = RTget(this, entitySchema.pluginAttr) as PluginDescriptor
    set(value) {
      RTset(this, entitySchema.pluginAttr, value)
    }
  override var pluginName: PluginName
    get() = RTget(this, entitySchema.pluginNameAttr) as PluginName
    set(value) {
      RTset(this, entitySchema.pluginNameAttr, value)
    }
  override var pluginSource: PluginSource
    get() = RTget(this, entitySchema.pluginSourceAttr) as PluginSource
    set(value) {
      RTset(this, entitySchema.pluginSourceAttr, value)
    }
  override var pluginVersion: String
    get() = RTget(this, entitySchema.pluginVersionAttr) as String
    set(value) {
      RTset(this, entitySchema.pluginVersionAttr, value)
    }
}
