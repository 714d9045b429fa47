/*
 * Holds the Long attribute ids found at registration and, as the EntityFactory, builds
 * PluginApiEntityGeneratedImpl objects that share this schema.
 */
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class PluginApiEntityGeneratedSchema(
    val implAttr: Long,
    val keyAttr: Long,
    val layerAttr: Long,
    val pluginScopeAttr: Long,
) : EntityFactory {
    override fun create(eid: Int, initialized: Boolean): Entity =
        PluginApiEntityGeneratedImpl(eid, initialized, this)
}
