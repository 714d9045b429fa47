/*
 * Tests PluginLoading end to end with jars built in a temporary folder: loading a chain of
 * dependent plugins, recording plugins that cannot load, and reloading a plugin and its dependants
 * when a reload request appears. The sample plugin's workers report to sampleEvents, which is
 * cleared before each test, and until polls for these effects. Each test cancels pluginsJob at the
 * end, so the plugins' coroutines finish and withKernel can return.
 */
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.entities
import com.jetbrains.rhizomedb.lookup
import fleet.bundles.PluginName
import fleet.kernel.plugins.sample.FailingPlugin
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class PluginLoadingTest {
  @TempDir
  lateinit var dir: Path

  /**
   * Parent job of the plugins' work. JUnit makes a new test instance for each method, so every
   * test gets a fresh job.
   */
  private val pluginsJob = Job()

  @BeforeEach
  fun clearEvents() = sampleEvents.clear()

  /**
   * Polls every 10 ms and fails with a timeout after 10 seconds. It waits for effects that the
   * plugins' coroutines produce after loadPlugin returns.
   */
  private suspend fun until(condition: () -> Boolean) = withTimeout(10_000) { while (!condition()) delay(10) }

  @Test
  fun `loads a plugin and one that depends on it`() = runBlocking {
    withKernel { kernel ->
      val loading = pluginLoading(kernel, pluginsJob, coroutineContext)
      val a = loading.loadPlugin(descriptor("a", pluginJar(dir, "a")), PluginSource.SHIP)
      // The jars for b and c have no classes and no service file, so only a has a plugin entry
      // point.
      val b = loading.loadPlugin(descriptor("b", pluginJar(dir, "b", provider = null), "a"), PluginSource.CONFIG)
      val c = loading.loadPlugin(descriptor("c", pluginJar(dir, "c", provider = null), "b"), PluginSource.CONFIG)

      assertEquals(listOf(PluginName("a"), "1.a", PluginSource.SHIP, emptySet<Any>(), null), listOf(a.pluginName, a.pluginVersion, a.pluginSource, a.deps, a.error))
      assertEquals(listOf(PluginName("b"), "1.b", PluginSource.CONFIG, setOf(a), null), listOf(b.pluginName, b.pluginVersion, b.pluginSource, b.deps, b.error))
      val layerA = loading.layers(a).single()
      val layerB = loading.layers(b).single()
      assertEquals(listOf(selector, listOf("a"), listOf("b")), listOf(layerA.selector, layerA.modules.map { it.name }, layerB.modules.map { it.name }))
      // b's module layer sits on a's because b depends on a.
      assertEquals(listOf(layerA.moduleLayer), layerB.moduleLayer.parents())
      // c depends on a only through b, yet it is counted among a's dependants.
      assertEquals(setOf(b, c), loading.dependants(a))

      val api = lookup(PluginApiEntity::layer, layerA).single() as PluginApiEntity
      assertEquals("fleet.kernel.plugins.sample.SamplePlugin\$Key", api.key.javaClass.name)
      // The API object's class comes from a's module layer, not from the test's own classes.
      assertEquals(layerA.moduleLayer, api.impl.javaClass.module.layer)
      assertEquals(PluginInfo(PluginName("a"), "1.a"), layerA.contributions.filterIsInstance<PluginAwareEntity>().single().pluginInfo)
      // The workers run after loadPlugin returns, so the test waits for both events before
      // checking their order.
      until { sampleEvents.size == 2 }
      assertEquals(listOf("graceful ran", "worker ran"), sampleEvents.toList())
      pluginsJob.cancel()
    }
  }

  @Test
  fun `records plugins that cannot load`() = runBlocking {
    withKernel { kernel ->
      val loading = pluginLoading(kernel, pluginsJob, coroutineContext)
      val missing = loading.loadPlugin(descriptor("b", pluginJar(dir, "b", provider = null), "a"), PluginSource.SHIP)
      // With no dock loader, no module layer can be built, and the record gets an incompatibility
      // error.
      val noDock = pluginLoading(kernel, pluginsJob, coroutineContext, dockLoader = null).loadPlugin(descriptor("a", pluginJar(dir, "a")), PluginSource.SHIP)
      val failing = loading.loadPlugin(descriptor("c", pluginJar(dir, "c", FailingPlugin::class.java.name)), PluginSource.SHIP)

      assertEquals(listOf("Plugin b misses its dependencies a", "Plugin a is incompatible with this Dock, Please update Fleet", "sample failure"),
                   listOf(missing.error, noDock.error, failing.error))
      // No failed plugin leaves a layer or a contribution, even though FailingPlugin created a
      // PluginAwareEntity before it threw.
      assertEquals(emptyList<Any>(), entities(PluginLayerEntity::class) + entities(PluginAwareEntity::class))
      // A record for a now exists, but it carries an error, and d still reports a as missing.
      assertTrue(loading.loadPlugin(descriptor("d", pluginJar(dir, "d", provider = null), "a"), PluginSource.SHIP).error!!.endsWith("dependencies a"))
      pluginsJob.cancel()
    }
  }

  @Test
  fun `reloads a plugin and its dependants on request`() = runBlocking {
    withKernel { kernel ->
      val loading = pluginLoading(kernel, pluginsJob, coroutineContext)
      val a = loading.loadPlugin(descriptor("a", pluginJar(dir, "a")), PluginSource.SHIP)
      val b = loading.loadPlugin(descriptor("b", pluginJar(dir, "b", provider = null), "a"), PluginSource.SHIP)
      val oldJobs = (loading.layers(a) + loading.layers(b)).map { it.job }
      until { sampleEvents.size == 2 }

      kernel.change { new(PluginReloadRequest::class) { pluginName = PluginName("a") } }
      // The reload runs in the background. It is done when the request has been removed and both
      // plugins have records again.
      until { entities(PluginReloadRequest::class).isEmpty() && entities(LoadedPluginEntity::class).size == 2 }
      // New records get larger eids, so sorting by eid puts the reloaded a before b.
      val (newA, newB) = entities(LoadedPluginEntity::class).sortedBy { it.eid }
      assertEquals(listOf(PluginName("a"), PluginName("b"), setOf(newA)), listOf(newA.pluginName, newB.pluginName, newB.deps))
      assertTrue(newA != a && newB != b && oldJobs.all { it.isCancelled })
      assertEquals(listOf(loading.layers(newA).single().moduleLayer), loading.layers(newB).single().moduleLayer.parents())
      until { sampleEvents.size == 5 }
      // Cancelling the old graceful worker runs its finally block, which sees 2 plugin records.
      // Then the reloaded a's workers run again.
      assertEquals(listOf("graceful cleanup with 2 plugins", "graceful ran", "worker ran"), sampleEvents.drop(2))
      assertEquals(1, entities(WorkerEntity::class).size)

      // A request for a plugin that is not loaded is still removed, and it leaves the existing
      // records unchanged.
      kernel.change { new(PluginReloadRequest::class) { pluginName = PluginName("unknown") } }
      until { entities(PluginReloadRequest::class).isEmpty() }
      assertEquals(listOf(newA, newB), entities(LoadedPluginEntity::class).sortedBy { it.eid })
      pluginsJob.cancel()
    }
  }
}
