/*
 * Gives get and set access to the plugin attribute of PluginLayerEntity as a mutable property
 * reference. Generic code can read or reassign the loaded plugin entity that owns a layer.
 */
package fleet.kernel.plugins

object PluginLoadingLoadPluginLayersExternalLayersClosure3x5x1x1x1 : kotlin.jvm.internal.MutablePropertyReference1Impl(
  fleet.kernel.plugins.PluginLayerEntity::class.java,
  "plugin",
  "getPlugin()Lfleet/kernel/plugins/LoadedPluginEntity;",
  0) {


  override fun get(_this: Any?): Any? {
    return (_this as fleet.kernel.plugins.PluginLayerEntity).plugin
  }

  /**
   * A null value or a non-entity value fails the cast and throws before any assignment happens.
   */
  override fun set(_this: Any?, value: Any?) {
    (_this as fleet.kernel.plugins.PluginLayerEntity).plugin = value as fleet.kernel.plugins.LoadedPluginEntity
  }
}
