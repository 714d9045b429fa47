/*
 * Holds the plugin, its source, its loaded dependency entities and a message. When invoked, it
 * passes them to failedPlugin within the supplied change scope and returns the resulting entity.
 */
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.ChangeScope
import fleet.bundles.PluginDescriptor

internal class PluginLoadingLoadPluginClosure3x4(
  private val message: String,
  private val plugin: PluginDescriptor,
  private val pluginSource: PluginSource,
  private val depLoadedPlugins: List<LoadedPluginEntity>,
) : (ChangeScope) -> LoadedPluginEntity {
  /**
   * Named arguments bind each value by parameter name, so this call does not depend on the
   * parameter order of failedPlugin.
   */
  override fun invoke(change: ChangeScope): LoadedPluginEntity =
    change.failedPlugin(
      plugin = plugin,
      pluginSource = pluginSource,
      depLoadedPlugins = depLoadedPlugins,
      message = message
    )
}
