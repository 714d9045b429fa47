package fleet.kernel.plugins

import fleet.rpc.core.Serialization
import kotlinx.coroutines.CoroutineScope

/**
 * Where a loaded plugin's API lives: its layer's coroutine scope, ended when the plugin unloads.
 */
class PluginScope(val coroutineScope: CoroutineScope, val serialization: Serialization)
