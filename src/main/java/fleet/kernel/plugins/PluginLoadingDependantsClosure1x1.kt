/*
 * Exposes the deps attribute of LoadedPluginEntity as a mutable property reference object. Code
 * that takes a KMutableProperty1 can read or replace an entity's dependency set through get and
 * set.
 */
package fleet.kernel.plugins

object PluginLoadingDependantsClosure1x1 : kotlin.jvm.internal.MutablePropertyReference1Impl(
  fleet.kernel.plugins.LoadedPluginEntity::class.java,
  "deps",
  "getDeps()Ljava/util/Set;",
  0) {


  override fun get(_this: Any?): Any? {
    return (_this as fleet.kernel.plugins.LoadedPluginEntity).deps
  }

  /**
   * A receiver that is not a LoadedPluginEntity, or a value that is not a Set, throws
   * ClassCastException.
   */
  @Suppress("UNCHECKED_CAST")
  override fun set(_this: Any?, value: Any?) {
    (_this as fleet.kernel.plugins.LoadedPluginEntity).deps = value as Set<fleet.kernel.plugins.LoadedPluginEntity>
  }
}
