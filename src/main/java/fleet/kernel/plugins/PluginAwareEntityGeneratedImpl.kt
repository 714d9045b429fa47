/*
 * Backs pluginInfo with the attribute whose id the schema holds: the getter reads it through RTget
 * and casts to PluginInfo?, and the setter writes through RTset.
 */
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class PluginAwareEntityGeneratedImpl(
    eid: Int,
    initialized: Boolean,
    val entitySchema: PluginAwareEntityGeneratedSchema
) : BaseEntity(eid, PluginAwareEntity::class, initialized), PluginAwareEntity  {
    override var pluginInfo : PluginInfo?
        get() = RTget(this, entitySchema.pluginInfoAttr) as PluginInfo?
        set(value) { RTset(this, entitySchema.pluginInfoAttr, value)}
}
