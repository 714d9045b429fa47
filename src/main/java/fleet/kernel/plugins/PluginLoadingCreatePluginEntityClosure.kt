/*
 * Fills a newly created loaded-plugin entity from a plugin descriptor and its source. It copies
 * the name and version into their own attributes, then links the entity to the loaded entities
 * that lookupOne finds for each dependency name.
 */
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.lookupOne
import fleet.bundles.PluginDescriptor
import fleet.bundles.PluginName
import kotlin.reflect.KMutableProperty1

internal class PluginLoadingCreatePluginEntityClosure(private val plugin: PluginDescriptor, private val source: PluginSource) :
  (LoadedPluginEntity) -> Unit {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(loadedPluginEntity: LoadedPluginEntity) {
    loadedPluginEntity.plugin = plugin
    // Only the keys of plugin.deps are used further down. Any values stored under those keys are
    // ignored.
    loadedPluginEntity.pluginName = plugin.name
    loadedPluginEntity.pluginVersion = plugin.version
    loadedPluginEntity.pluginSource = source
    // resolve each dependency to its already loaded entity, skipping those not loaded
    loadedPluginEntity.deps =
      plugin.deps.keys.mapNotNull { depPlugin ->
        lookupOne(PluginLoadingCreatePluginEntityClosure1x1x1 as KMutableProperty1<LoadedPluginEntity, PluginName>, depPlugin)
      }.toSet()
  }
}
