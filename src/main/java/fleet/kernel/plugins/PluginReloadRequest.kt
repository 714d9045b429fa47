package fleet.kernel.plugins

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.bundles.PluginName
import fleet.kernel.DurableEntity
import fleet.kernel.SharedEntity

/**
 * Asks for the plugin [pluginName] and its dependants to be reloaded; removed once answered.
 */
interface PluginReloadRequest : LegacyEntity, DurableEntity, SharedEntity {
  @Unique
  var pluginName: PluginName
}
