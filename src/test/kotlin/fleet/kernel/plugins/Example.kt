/*
 * Loads jars as plugins into a new kernel and prints one line per plugin, then one per layer and
 * one per API key. It builds a PluginLoading with a single frontend selector and a dock that puts
 * each plugin's modules in a layer over the boot layer. It then loads the jars in argument order
 * and cancels the plugins' job at the end, so withKernel can return.
 */
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.lookup
import fleet.bundles.LayerSelector
import fleet.bundles.PluginDescriptor
import fleet.bundles.PluginName
import fleet.kernel.KernelMiddleware
import fleet.rpc.core.Serialization
import fleet.util.modules.ModuleInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import java.nio.file.Path

/** Loads each plugin jar named on the command line as a plugin with no dependencies, and prints what loaded. */
fun main(args: Array<String>) = runBlocking {
  if (args.isEmpty()) {
    println("usage: mvn -q test-compile exec:java -Dexec.args=\"PLUGIN.jar...\"")
    return@runBlocking
  }
  withKernel { kernel ->
    val selector = LayerSelector("frontend")
    val pluginsJob = Job()
    // the Dock's part: each plugin gets a module layer on the boot layer
    val dock = { _: Any, modules: Set<ModuleInfo> -> defineModuleLayer(modules, listOf(ModuleLayer.boot())) }
    // The frontend selector runs with no middleware, in this coroutine's context.
    val loading = PluginLoading(kernel, pluginsJob, Serialization(), mapOf(selector to SelectorContext(KernelMiddleware.Identity, coroutineContext)), dock)
    for (jar in args.map { Path.of(it) }) {
      val name = PluginName(jar.fileName.toString().removeSuffix(".jar"))
      val plugin = loading.loadPlugin(PluginDescriptor(name, "1.0", emptyMap(), mapOf(selector to setOf(ModuleInfo(jar)))), PluginSource.CONFIG)
      // A plugin that failed to load still gets a record, and its error is printed after the name
      // and version, following a colon.
      println("${plugin.pluginName.name} ${plugin.pluginVersion}" + (plugin.error?.let { ": $it" } ?: ""))
      for (layer in loading.layers(plugin)) {
        println("  layer ${layer.selector.selector}: modules ${layer.modules.map { it.name }.sorted()}")
        lookup(PluginApiEntity::layer, layer).forEach { println("  api ${(it as PluginApiEntity).key.javaClass.name}") }
      }
    }
    pluginsJob.cancel()
  }
}
