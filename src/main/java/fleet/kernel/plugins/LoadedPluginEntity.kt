package fleet.kernel.plugins

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.bundles.PluginDescriptor
import fleet.bundles.PluginName

/**
 * A plugin that was loaded, or that could not load and keeps the [error] that says why.
 */
interface LoadedPluginEntity : LegacyEntity {
  @Unique
  var pluginName: PluginName

  var pluginVersion: String

  var plugin: PluginDescriptor

  @CascadeDeleteBy
  var deps: Set<LoadedPluginEntity>

  var pluginSource: PluginSource

  var error: String?
}
