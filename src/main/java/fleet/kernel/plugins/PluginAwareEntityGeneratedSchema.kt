/*
 * Keeps the pluginInfo attribute id and creates PluginAwareEntityGeneratedImpl entities that read
 * and write through it.
 */
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class PluginAwareEntityGeneratedSchema(
    val pluginInfoAttr: Long,
) : EntityFactory {
    override fun create(eid: Int, initialized: Boolean): Entity =
        PluginAwareEntityGeneratedImpl(eid, initialized, this)
}
