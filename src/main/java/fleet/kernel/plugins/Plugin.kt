package fleet.kernel.plugins

import com.jetbrains.rhizomedb.ChangeScope

/**
 * A plugin's entry point, found in its layer's modules as a [java.util.ServiceLoader] service.
 */
interface Plugin<API : Any> {
  val key: Key<API>

  /** Runs inside the change that loads the plugin; the entities it creates are its layer's contributions. */
  fun ChangeScope.load(pluginScope: PluginScope): API

  interface Key<API : Any>
}
