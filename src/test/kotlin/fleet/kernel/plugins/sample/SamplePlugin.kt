/*
 * Two plugin entry points for the tests. SamplePlugin creates a plain worker, a graceful worker
 * and a plugin-aware entity in the loading change, then returns itself as its API. FailingPlugin
 * creates an entity and then throws, and the tests expect nothing it created to remain.
 */
package fleet.kernel.plugins.sample

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.entities
import fleet.kernel.plugins.LoadedPluginEntity
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginAwareEntity
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.WorkerEntity
import fleet.kernel.plugins.WorkerWithGracefulShutdown
import fleet.kernel.plugins.sampleEvents
import kotlinx.coroutines.awaitCancellation

/** The plugin that the tests pack into jars of their own; what its workers do goes to [sampleEvents]. */
class SamplePlugin : Plugin<SamplePlugin> {
  object Key : Plugin.Key<SamplePlugin>

  override val key = Key

  override fun ChangeScope.load(pluginScope: PluginScope): SamplePlugin {
    new(WorkerEntity::class) {
      name = "worker"
      priority = false
      body = { sampleEvents += "worker ran" }
    }
    new(WorkerWithGracefulShutdown::class) {
      name = "graceful"
      priority = true
      body = {
        try {
          sampleEvents += "graceful ran"
          awaitCancellation()
        }
        finally {
          // Counts plugin records at the moment of cancellation. The reload test expects 2.
          sampleEvents += "graceful cleanup with ${entities(LoadedPluginEntity::class).size} plugins"
        }
      }
    }
    new(PluginAwareEntity::class) {}
    return this@SamplePlugin
  }
}

class FailingPlugin : Plugin<FailingPlugin> {
  object Key : Plugin.Key<FailingPlugin>

  override val key = Key

  override fun ChangeScope.load(pluginScope: PluginScope): FailingPlugin {
    new(PluginAwareEntity::class) {}
    // This message becomes the plugin record's error, which the tests expect to read sample
    // failure.
    error("sample failure")
  }
}
