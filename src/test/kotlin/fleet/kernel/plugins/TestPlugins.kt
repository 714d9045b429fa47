/*
 * Test helpers shared by the plugin tests. They provide the frontend selector, a dock that builds
 * each plugin's module layer over the boot layer, a jar builder for the sample plugins,
 * descriptors that derive versions and deps from names, and a PluginLoading factory wired to
 * these.
 */
package fleet.kernel.plugins

import fleet.bundles.LayerSelector
import fleet.bundles.PluginDescriptor
import fleet.bundles.PluginName
import fleet.kernel.Kernel
import fleet.kernel.KernelMiddleware
import fleet.kernel.plugins.sample.SamplePlugin
import fleet.rpc.core.Serialization
import fleet.util.modules.ModuleInfo
import kotlinx.coroutines.Job
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.jar.JarEntry
import java.util.jar.JarOutputStream
import kotlin.coroutines.CoroutineContext

/**
 * A concurrent queue, because plugin workers add to it from their own coroutines while the tests
 * read it.
 */
val sampleEvents = ConcurrentLinkedQueue<String>()

val selector = LayerSelector("frontend")

/** The Dock's part: a module layer on the boot layer. */
val dock = { _: Any, modules: Set<ModuleInfo> -> defineModuleLayer(modules, listOf(ModuleLayer.boot())) }

/** A jar of the sample plugins' classes whose service file names [provider]; with none, a jar with no classes. */
fun pluginJar(dir: Path, name: String, provider: String? = SamplePlugin::class.java.name): Path {
  val jar = dir.resolve("$name.jar")
  JarOutputStream(Files.newOutputStream(jar)).use { out ->
    if (provider != null) {
      // Where the test classes were loaded from. It must be a folder for the walk below to find
      // the sample classes.
      val classes = Path.of(SamplePlugin::class.java.protectionDomain.codeSource.location.toURI())
      Files.walk(classes.resolve("fleet/kernel/plugins/sample")).filter(Files::isRegularFile).forEach {
        out.putNextEntry(JarEntry(classes.relativize(it).toString()))
        Files.copy(it, out)
      }
      // The ServiceLoader file for Plugin, holding the name of the provider class to instantiate.
      out.putNextEntry(JarEntry("META-INF/services/fleet.kernel.plugins.Plugin"))
      out.write(provider.toByteArray())
    }
  }
  return jar
}

/**
 * The version is 1. followed by the name, and each dependency asks for the same pattern: b with
 * dep a gives version 1.b and deps {a: 1.a}.
 */
fun descriptor(name: String, jar: Path, vararg deps: String) =
  PluginDescriptor(PluginName(name), "1.$name", deps.associate { PluginName(it) to "1.$it" }, mapOf(selector to setOf(ModuleInfo(jar))))

fun pluginLoading(kernel: Kernel, pluginsJob: Job, context: CoroutineContext, dockLoader: ((Any, Set<ModuleInfo>) -> ModuleLayer)? = dock) =
  PluginLoading(kernel, pluginsJob, Serialization(), mapOf(selector to SelectorContext(KernelMiddleware.Identity, context)), dockLoader)
