/*
 * Declares an entity type carrying optional, writable plugin information.
 */
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.LegacyEntity

interface PluginAwareEntity : LegacyEntity {
  var pluginInfo: PluginInfo?
}
