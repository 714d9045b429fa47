/*
 * Registers the schema for PluginApiEntity with a SchemaBuilder and returns a factory holding the
 * resulting attribute ids. registerSchema first records LegacyEntity and PluginApiEntity as
 * superclasses. It then links each property to an attribute the builder already knows and declares
 * the four attributes under their qualified names. Last, it looks each attribute up again to build
 * PluginApiEntityGeneratedSchema.
 */
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object PluginApiEntityGeneratedRegistrar : SchemaRegistrar {
    override fun SchemaBuilder.registerSchema(): EntityFactory {
        RTsuperclass (this, LegacyEntity::class)
        RTsuperclass (this, PluginApiEntity::class)
        // Each lookup may return null, in which case the let is skipped and the property is not
        // linked here; the declarations below run either way.
        RTfindAttribute(this, PluginApiEntity::key)?.let { RTaddPropertyToAttribute(this, it, PluginApiEntity::key) }
        RTfindAttribute(this, PluginApiEntity::impl)?.let { RTaddPropertyToAttribute(this, it, PluginApiEntity::impl) }
        RTfindAttribute(this, PluginApiEntity::pluginScope)?.let { RTaddPropertyToAttribute(this, it, PluginApiEntity::pluginScope) }
        RTfindAttribute(this, PluginApiEntity::layer)?.let { RTaddPropertyToAttribute(this, it, PluginApiEntity::layer) }
        // Each declaration passes eight flags; key and layer set flags that impl and pluginScope
        // leave false, and every name follows the form interface/property.
        RTdeclareAttribute(this, PluginApiEntity::impl, "fleet.kernel.plugins.PluginApiEntity/impl",
                      RTSchemaConstructor(false, false, false, false, false, false, true, false))
        RTdeclareAttribute(this, PluginApiEntity::key, "fleet.kernel.plugins.PluginApiEntity/key",
                      RTSchemaConstructor(false, false, false, true, false, false, true, false))
        RTdeclareAttribute(this, PluginApiEntity::layer, "fleet.kernel.plugins.PluginApiEntity/layer",
                      RTSchemaConstructor(false, true, false, false, false, true, true, false))
        RTdeclareAttribute(this, PluginApiEntity::pluginScope, "fleet.kernel.plugins.PluginApiEntity/pluginScope",
                      RTSchemaConstructor(false, false, false, false, false, false, true, false))

    // Ids are passed in constructor order impl, key, layer, pluginScope; if any lookup returns
    // null, its !! throws NullPointerException and no factory is returned.
    return PluginApiEntityGeneratedSchema(
    RTfindAttribute(this, PluginApiEntity::impl) ?.toLong()!!, 
RTfindAttribute(this, PluginApiEntity::key) ?.toLong()!!, 
RTfindAttribute(this, PluginApiEntity::layer) ?.toLong()!!, 
RTfindAttribute(this, PluginApiEntity::pluginScope) ?.toLong()!!, 
)}}
