/*
 * Registers PluginAwareEntity's single attribute with a SchemaBuilder. It records the superclasses
 * and links pluginInfo to an attribute the builder already knows. It then declares the attribute
 * by its qualified name with all eight flags false and wraps its id in
 * PluginAwareEntityGeneratedSchema.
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

object PluginAwareEntityGeneratedRegistrar : SchemaRegistrar {
    override fun SchemaBuilder.registerSchema(): EntityFactory {
        RTsuperclass (this, LegacyEntity::class)
        RTsuperclass (this, PluginAwareEntity::class)
        RTfindAttribute(this, PluginAwareEntity::pluginInfo)?.let { RTaddPropertyToAttribute(this, it, PluginAwareEntity::pluginInfo) }
        RTdeclareAttribute(this, PluginAwareEntity::pluginInfo, "fleet.kernel.plugins.PluginAwareEntity/pluginInfo",
                      RTSchemaConstructor(false, false, false, false, false, false, false, false))

    // The attribute is looked up again after it is declared; a null result makes the !! throw
    // NullPointerException.
    return PluginAwareEntityGeneratedSchema(
    RTfindAttribute(this, PluginAwareEntity::pluginInfo) ?.toLong()!!, 
)}}
