package fleet.kernel.plugins

import fleet.bundles.PluginName

/**
 * The plugin that contributed an entity.
 */
data class PluginInfo(val name: PluginName, val version: String)
