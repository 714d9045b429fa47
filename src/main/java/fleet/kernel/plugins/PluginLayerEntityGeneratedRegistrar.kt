/*
 * Registers the PluginLayerEntity schema on a SchemaBuilder. It records two superclasses, attaches
 * each of the seven properties to an attribute already found for it, and declares one attribute
 * per property under its qualified name. It then looks all seven up again and packs their ids into
 * the factory that creates entity instances.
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

object PluginLayerEntityGeneratedRegistrar:SchemaRegistrar {

    /**
     * Runs as an extension on the builder, so every RT call receives this builder; the returned
     * factory later turns entity ids into PluginLayerEntityGeneratedImpl objects.
     */
    override fun SchemaBuilder.registerSchema(): EntityFactory {
        RTsuperclass(this, LegacyEntity::class)
        RTsuperclass(this, PluginLayerEntity::class)
        // RTfindAttribute yields null when no attribute exists for the property, and then the let
        // block is skipped; otherwise the property is attached to the attribute it found.
        RTfindAttribute(this, PluginLayerEntity::plugin)?.let { RTaddPropertyToAttribute(this, it, PluginLayerEntity::plugin) }
        RTfindAttribute(this, PluginLayerEntity::selector)?.let { RTaddPropertyToAttribute(this, it, PluginLayerEntity::selector) }
        RTfindAttribute(this, PluginLayerEntity::contributions)?.let { RTaddPropertyToAttribute(this, it, PluginLayerEntity::contributions) }
        RTfindAttribute(this, PluginLayerEntity::contributedEntityClasses)?.let { RTaddPropertyToAttribute(this, it, PluginLayerEntity::contributedEntityClasses) }
        RTfindAttribute(this, PluginLayerEntity::modules)?.let { RTaddPropertyToAttribute(this, it, PluginLayerEntity::modules) }
        RTfindAttribute(this, PluginLayerEntity::moduleLayer)?.let { RTaddPropertyToAttribute(this, it, PluginLayerEntity::moduleLayer) }
        RTfindAttribute(this, PluginLayerEntity::job)?.let { RTaddPropertyToAttribute(this, it, PluginLayerEntity::job) }
        // Each property gets its own RTSchemaConstructor flags, and the flag sets differ between
        // attributes, so a new property needs its own flags rather than a copy of another line's.
        RTdeclareAttribute(this, PluginLayerEntity::contributedEntityClasses, "fleet.kernel.plugins.PluginLayerEntity/contributedEntityClasses", RTSchemaConstructor(true, false, true, false, false, false, false, false))
        RTdeclareAttribute(this, PluginLayerEntity::contributions, "fleet.kernel.plugins.PluginLayerEntity/contributions", RTSchemaConstructor(true, true, false, false, true, false, false, false))
        RTdeclareAttribute(this, PluginLayerEntity::job, "fleet.kernel.plugins.PluginLayerEntity/job", RTSchemaConstructor(false, false, false, false, false, false, true, false))
        RTdeclareAttribute(this, PluginLayerEntity::moduleLayer, "fleet.kernel.plugins.PluginLayerEntity/moduleLayer", RTSchemaConstructor(false, false, true, false, false, false, true, false))
        RTdeclareAttribute(this, PluginLayerEntity::modules, "fleet.kernel.plugins.PluginLayerEntity/modules", RTSchemaConstructor(true, false, false, false, false, false, false, false))
        RTdeclareAttribute(this, PluginLayerEntity::plugin, "fleet.kernel.plugins.PluginLayerEntity/plugin", RTSchemaConstructor(false, true, false, false, false, true, true, false))
        RTdeclareAttribute(this, PluginLayerEntity::selector, "fleet.kernel.plugins.PluginLayerEntity/selector", RTSchemaConstructor(false, false, false, false, false, false, true, false))
        // After the declarations above, every lookup is expected to succeed, and !! throws if one
        // does not. The seven ids are passed in the same order as the schema constructor's
        // parameters, so reordering either side would swap attributes.
        return PluginLayerEntityGeneratedSchema(RTfindAttribute(this, PluginLayerEntity::contributedEntityClasses)!!.toLong(), RTfindAttribute(this, PluginLayerEntity::contributions)!!.toLong(), RTfindAttribute(this, PluginLayerEntity::job)!!.toLong(), RTfindAttribute(this, PluginLayerEntity::moduleLayer)!!.toLong(), RTfindAttribute(this, PluginLayerEntity::modules)!!.toLong(), RTfindAttribute(this, PluginLayerEntity::plugin)!!.toLong(), RTfindAttribute(this, PluginLayerEntity::selector)!!.toLong())
    }
}
