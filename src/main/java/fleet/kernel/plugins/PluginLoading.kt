/*
 * Loads plugin descriptors into module layers, records each plugin, its layers and their
 * contributed entities in the kernel database, and starts the workers those contributions declare.
 * loadPlugin looks up dependencies by name among loaded plugins, builds one module layer per
 * served selector, then records the result in one kernel change; a missing or failed dependency,
 * or any exception, records the plugin with an error instead. A coroutine started in init passes
 * every PluginReloadRequest it sees to reload, which stops the layers of the plugin and its
 * dependants, deletes them and loads the same descriptors again.
 */
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.entities
import com.jetbrains.rhizomedb.impl.RTset
import com.jetbrains.rhizomedb.impl.collectEntityClasses
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne
import fleet.bundles.LayerSelector
import fleet.bundles.PluginDescriptor
import fleet.kernel.Kernel
import fleet.rpc.core.Serialization
import fleet.util.modules.ModuleInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.lang.module.Configuration
import java.lang.module.ModuleFinder
import java.util.ServiceLoader

/**
 * Pairs a selector with the module layer built for it, before any entity exists; pluginTransaction
 * turns each into a PluginLayerEntity.
 */
class LoadedPluginLayer(val selector: LayerSelector, val moduleLayer: ModuleLayer)

/**
 * Loads plugins into module layers of their own, for the layer selectors this process serves (the keys of [selectorContexts]),
 * and reloads them when a [PluginReloadRequest] appears, while [pluginsJob] is active.
 */
class PluginLoading(
  private val kernel: Kernel,
  private val pluginsJob: Job,
  private val serialization: Serialization,
  private val selectorContexts: Map<LayerSelector, SelectorContext>,
  private val dockModuleLayerLoader: ((Any, Set<ModuleInfo>) -> ModuleLayer)?,
) {
  init {
    CoroutineScope(kernel + pluginsJob).launch {
      // Every new database state rescans all requests; reload deletes each request at its end, so
      // later states do not handle it again, and cancelling pluginsJob stops this collector.
      kernel.db.states.collect { entities(PluginReloadRequest::class).forEach { reload(it) } }
    }
  }

  suspend fun loadPlugin(plugin: PluginDescriptor, pluginSource: PluginSource): LoadedPluginEntity {
    // Maps each dependency name to its loaded entity, or to null when no plugin of that name is
    // loaded.
    val deps = plugin.deps.keys.associateWith { lookupOne(LoadedPluginEntity::pluginName, it) }
    val depLoadedPlugins = deps.values.filterNotNull()
    // With deps {a, b}, a loaded cleanly and b loaded with an error, missing is {b}, and no layer
    // is built.
    val missing = deps.filterValues { it == null || it.error != null }.keys
    if (missing.isNotEmpty()) {
      val message = "Plugin ${plugin.name.name} misses its dependencies ${missing.joinToString { it.name }}"
      return kernel.change(PluginLoadingLoadPluginClosure3x2(message, plugin, pluginSource, depLoadedPlugins))
    }
    // Layer building and the recording change share one try, so an exception from either records
    // the plugin as failed, with its message or, when that is null, its toString.
    val loaded = try {
      val layers = loadPluginLayers(plugin, depLoadedPlugins)
      kernel.change(PluginLoadingLoadPluginClosure3x5x2(plugin, pluginSource, layers, selectorContexts, pluginsJob, serialization))
    }
    catch (e: Throwable) {
      return kernel.change(PluginLoadingLoadPluginClosure3x4(e.message ?: e.toString(), plugin, pluginSource, depLoadedPlugins))
    }
    // Workers start only after the change returns, in their selector's context plus the layer job;
    // descending order on a Boolean puts priority workers first, and the stable sort keeps the
    // rest in order.
    layers(loaded).flatMap { layer ->
      val scope = CoroutineScope(selectorContexts.getValue(layer.selector).coroutineContext + layer.job)
      layer.contributions.mapNotNull {
        when (it) {
          is WorkerEntity -> Triple(it.priority, scope, it.body)
          is WorkerWithGracefulShutdown -> Triple(it.priority, scope, it.body)
          else -> null
        }
      }
    }.sortedByDescending { it.first }.forEach { (_, scope, body) -> scope.launch(block = body) }
    return loaded
  }

  /**
   * Only selectors this process serves get a layer; layers of dependencies with the same selector
   * become parents, and with none the layer comes from the closure given dockModuleLayerLoader.
   */
  private fun loadPluginLayers(plugin: PluginDescriptor, depLoadedPlugins: List<LoadedPluginEntity>): List<LoadedPluginLayer> =
    plugin.layers.filterKeys { it in selectorContexts }.map { (selector, modules) ->
      val externalLayers = depLoadedPlugins.flatMap { lookup(PluginLoadingLoadPluginLayersExternalLayersClosure3x5x1x1x1, it) }
        .map { it as PluginLayerEntity }.filter { it.selector == selector }.map { it.moduleLayer }
      LoadedPluginLayer(selector,
                        if (externalLayers.isEmpty()) PluginLoadingLoadPluginLayersLoadDockModuleLayerClosure3x5x1x1(dockModuleLayerLoader, plugin)(modules)
                        else defineModuleLayer(modules, externalLayers))
    }

  fun layers(plugin: LoadedPluginEntity): Set<PluginLayerEntity> =
    lookup(PluginLoadingLayersClosure1x1, plugin).map { it as PluginLayerEntity }.toSet()

  /** The loaded plugins that depend on [plugin], directly or through others. */
  fun dependants(plugin: LoadedPluginEntity): Set<LoadedPluginEntity> =
    lookup(PluginLoadingDependantsClosure1x1, plugin).flatMap { dependant -> dependants(dependant as LoadedPluginEntity) + dependant }.toSet()

  private suspend fun reload(request: PluginReloadRequest) {
    val plugin = lookupOne(LoadedPluginEntity::pluginName, request.pluginName)
    if (plugin != null) {
      // eids grow, so this is the order they were first loaded in, each after its dependencies
      val unloaded = (dependants(plugin) + plugin).sortedBy { it.eid }
      // Descriptors and sources are read before the change that deletes their entities.
      val descriptors = unloaded.map { it.plugin to it.pluginSource }
      for (layer in unloaded.flatMap(::layers)) {
        layer.job.cancel()
        // Every layer job is cancelled, but only layers holding a graceful-shutdown worker are
        // joined, so those bodies finish before deletion.
        if (layer.contributions.any { it is WorkerWithGracefulShutdown }) layer.job.join()
      }
      // PluginLayerEntity.plugin and LoadedPluginEntity.deps carry @CascadeDeleteBy, so deleting
      // plugin takes its layers and dependants with it.
      kernel.change { delete(plugin) }
      descriptors.forEach { (descriptor, source) -> loadPlugin(descriptor, source) }
    }
    // The request is deleted even when no plugin has its name, so such a request is not tried
    // again.
    kernel.change { delete(request) }
  }
}

/** A module layer of every module in [modules], on [parents]. */
internal fun defineModuleLayer(modules: Set<ModuleInfo>, parents: List<ModuleLayer>): ModuleLayer {
  val finder = ModuleFinder.of(*modules.map { it.path }.toTypedArray())
  // Every module found at the paths is a root; requirements beyond them resolve from the parents'
  // configurations, since the after-finder is empty.
  val roots = finder.findAll().map { it.descriptor().name() }
  val configuration = Configuration.resolve(finder, parents.map { it.configuration() }, ModuleFinder.of(), roots)
  // All modules share one class loader, whose parent is the loader of PluginLoading.
  return ModuleLayer.defineModulesWithOneLoader(configuration, parents, PluginLoading::class.java.classLoader).layer()
}

/**
 * Stores message in error, which loadPlugin of a dependant later reads to treat this plugin as
 * missing.
 */
internal fun ChangeScope.failedPlugin(
  plugin: PluginDescriptor,
  pluginSource: PluginSource,
  depLoadedPlugins: List<LoadedPluginEntity>,
  message: String,
): LoadedPluginEntity =
  new(LoadedPluginEntity::class, PluginLoadingCreatePluginEntityClosure(plugin, pluginSource)).apply { error = message }

internal fun ChangeScope.pluginTransaction(
  plugin: PluginDescriptor,
  pluginSource: PluginSource,
  layers: List<LoadedPluginLayer>,
  selectorContexts: Map<LayerSelector, SelectorContext>,
  pluginsJob: Job,
  serialization: Serialization,
): LoadedPluginEntity {
  val loaded = new(LoadedPluginEntity::class, PluginLoadingCreatePluginEntityClosure(plugin, pluginSource))
  for (layer in layers) {
    val context = selectorContexts.getValue(layer.selector)
    // Entity classes of the layer's modules are registered before any plugin loads, so plugins can
    // create them in this change.
    val entityClasses = layer.moduleLayer.modules().flatMap { it.collectEntityClasses() }.toSet()
    entityClasses.forEach(db::register)
    val layerEntity = new(PluginLayerEntity::class) {
      this.plugin = loaded
      selector = layer.selector
      moduleLayer = layer.moduleLayer
      modules = layer.moduleLayer.modules()
      contributedEntityClasses = entityClasses
      // A child of pluginsJob, so cancelling pluginsJob also cancels this layer's workers and
      // scope.
      job = Job(pluginsJob)
    } as PluginLayerEntityGeneratedImpl
    val pluginScope = PluginScope(CoroutineScope(context.coroutineContext + layerEntity.job), serialization)
    // If created holds 5 entities here, the layer entity among them, and 8 after loading, the last
    // three are this layer's contributions.
    val firstContribution = created.size
    val apis = ServiceLoader.load(layer.moduleLayer, Plugin::class.java).stream()
      .filter { it.type().module.layer == layer.moduleLayer }
      .map { provider ->
        val p = provider.get()
        // load runs through the selector's kernelMiddleware on this change, and its API result
        // stays paired with its plugin.
        p to context.kernelMiddleware.performChange(this) { with(p) { load(pluginScope) } }
      }.toList()
    val contributions = created.drop(firstContribution).toSet()
    contributions.filterIsInstance<PluginAwareEntity>().forEach { it.pluginInfo = PluginInfo(plugin.name, plugin.version) }
    // contributions is read-only in PluginLayerEntity, so it is written through the schema
    // attribute of the implementation cast above.
    RTset(layerEntity, layerEntity.entitySchema.contributionsAttr, contributions)
    for ((p, impl) in apis) {
      new(PluginApiEntity::class) {
        key = p.key
        this.impl = impl
        this.pluginScope = pluginScope
        this.layer = layerEntity
      }
    }
  }
  return loaded
}
