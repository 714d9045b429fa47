/*
 * Captures the plugin descriptor, its source, its loaded layers, a context for each layer
 * selector, a job and a serialization. When invoked on a change scope, it runs pluginTransaction
 * with them and returns the resulting entity.
 */
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.ChangeScope
import fleet.bundles.LayerSelector
import fleet.bundles.PluginDescriptor
import fleet.rpc.core.Serialization
import kotlinx.coroutines.Job

internal class PluginLoadingLoadPluginClosure3x5x2(
  private val plugin: PluginDescriptor,
  private val pluginSource: PluginSource,
  private val layers: List<LoadedPluginLayer>,
  private val selectorContexts: Map<LayerSelector, SelectorContext>,
  private val pluginsJob: Job,
  private val serialization: Serialization
) :
  (ChangeScope) -> LoadedPluginEntity {
  /**
   * Arguments are passed by position, so their order must match the parameter list of
   * pluginTransaction.
   */
  override fun invoke(change: ChangeScope): LoadedPluginEntity =
    change.pluginTransaction(plugin, pluginSource, layers, selectorContexts, pluginsJob, serialization)
}
