/*
 * Gives reflective get and set access to LoadedPluginEntity.pluginName, casting the receiver to
 * LoadedPluginEntity and the value to PluginName.
 */
package fleet.kernel.plugins

object PluginLoadingCreatePluginEntityClosure1x1x1 : kotlin.jvm.internal.MutablePropertyReference1Impl(
  fleet.kernel.plugins.LoadedPluginEntity::class.java,
  "pluginName",
  "getPluginName()Lfleet/bundles/PluginName;",
  0) {


  override fun get(_this: Any?): Any? {
    return (_this as fleet.kernel.plugins.LoadedPluginEntity).pluginName
  }

  override fun set(_this: Any?, value: Any?) {
    (_this as fleet.kernel.plugins.LoadedPluginEntity).pluginName = value as fleet.bundles.PluginName
  }
}
