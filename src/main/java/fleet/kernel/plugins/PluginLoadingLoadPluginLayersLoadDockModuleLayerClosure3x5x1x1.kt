/*
 * Adapts an optional loader so that a set of module infos can be turned into a module layer for
 * one plugin. The plugin's name string is passed as the loader's first argument.
 */
package fleet.kernel.plugins

import fleet.bundles.PluginDescriptor
import fleet.util.modules.ModuleInfo

internal class PluginLoadingLoadPluginLayersLoadDockModuleLayerClosure3x5x1x1(
  private val dockModuleLayerLoader: ((Any, Set<ModuleInfo>) -> ModuleLayer)?,
  private val plugin: PluginDescriptor,
) : (Set<ModuleInfo>) -> ModuleLayer {
  override fun invoke(modulePath: Set<ModuleInfo>): ModuleLayer {
    // With no loader supplied, require throws IllegalArgumentException carrying this message
    // instead of building a layer.
    require(dockModuleLayerLoader != null) {
      "Plugin ${plugin.name.name} is incompatible with this Dock, Please update Fleet"
    }
    // The loader's first parameter is Any, so the plain name string is passed directly.
    return dockModuleLayerLoader(plugin.name.name, modulePath)
  }
}
