// Stand-in for fleet.bundles: what a plugin is called and which modules it ships for each layer selector.
package fleet.bundles

import fleet.util.modules.ModuleInfo

data class PluginName(val name: String)

data class LayerSelector(val selector: String)

/** [deps] maps each plugin this one needs to the version it asks for. */
data class PluginDescriptor(
  val name: PluginName,
  val version: String,
  val deps: Map<PluginName, String>,
  val layers: Map<LayerSelector, Set<ModuleInfo>>,
)
