package fleet.kernel.plugins

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class PluginAwareEntityGeneratedImpl(
    eid: Int,
    initialized: Boolean,
    val entitySchema: PluginAwareEntityGeneratedSchema
) : com.jetbrains.rhizomedb.impl.BaseEntity(eid, PluginAwareEntity::class, initialized), PluginAwareEntity  {
    override var pluginInfo : fleet.kernel.plugins.PluginInfo?
        get() = (RTget(this, entitySchema.pluginInfoAttr)) as fleet.kernel.plugins.PluginInfo?
        set(value) { RTset(this, entitySchema.pluginInfoAttr, value as Any?)}
}
