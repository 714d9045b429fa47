package fleet.kernel.plugins

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntitiesImplKt
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object PluginLayerEntityGeneratedRegistrar:SchemaRegistrar {

    override fun SchemaBuilder.registerSchema(): EntityFactory {
        EntitiesImplKt.RTsuperclass(this, LegacyEntity::class)
        EntitiesImplKt.RTsuperclass(this, PluginLayerEntity::class)
        val pluginAttr = EntitiesImplKt.RTfindAttribute(this, PluginLayerEntity::plugin)
        pluginAttr?.let { EntitiesImplKt.RTaddPropertyToAttribute(this, it, PluginLayerEntity::plugin) }
        val selectorAttr = EntitiesImplKt.RTfindAttribute(this, PluginLayerEntity::selector)
        selectorAttr?.let { EntitiesImplKt.RTaddPropertyToAttribute(this, it, PluginLayerEntity::selector) }
        val contributionsAttr = EntitiesImplKt.RTfindAttribute(this, PluginLayerEntity::contributions)
        contributionsAttr?.let { EntitiesImplKt.RTaddPropertyToAttribute(this, it, PluginLayerEntity::contributions) }
        val contributedEntityClassesAttr = EntitiesImplKt.RTfindAttribute(this, PluginLayerEntity::contributedEntityClasses)
        contributedEntityClassesAttr?.let { EntitiesImplKt.RTaddPropertyToAttribute(this, it, PluginLayerEntity::contributedEntityClasses) }
        val modulesAttr = EntitiesImplKt.RTfindAttribute(this, PluginLayerEntity::modules)
        modulesAttr?.let { EntitiesImplKt.RTaddPropertyToAttribute(this, it, PluginLayerEntity::modules) }
        val moduleLayerAttr = EntitiesImplKt.RTfindAttribute(this, PluginLayerEntity::moduleLayer)
        moduleLayerAttr?.let { EntitiesImplKt.RTaddPropertyToAttribute(this, it, PluginLayerEntity::moduleLayer) }
        val jobAttr = EntitiesImplKt.RTfindAttribute(this, PluginLayerEntity::job)
        jobAttr?.let { EntitiesImplKt.RTaddPropertyToAttribute(this, it, PluginLayerEntity::job) }
        EntitiesImplKt.RTdeclareAttribute_fnNvajE(this, PluginLayerEntity::contributedEntityClasses, "fleet.kernel.plugins.PluginLayerEntity/contributedEntityClasses", EntitiesImplKt.RTSchemaConstructor(true, false, true, false, false, false, false, false))
        EntitiesImplKt.RTdeclareAttribute_fnNvajE(this, PluginLayerEntity::contributions, "fleet.kernel.plugins.PluginLayerEntity/contributions", EntitiesImplKt.RTSchemaConstructor(true, true, false, false, true, false, false, false))
        EntitiesImplKt.RTdeclareAttribute_fnNvajE(this, PluginLayerEntity::job, "fleet.kernel.plugins.PluginLayerEntity/job", EntitiesImplKt.RTSchemaConstructor(false, false, false, false, false, false, true, false))
        EntitiesImplKt.RTdeclareAttribute_fnNvajE(this, PluginLayerEntity::moduleLayer, "fleet.kernel.plugins.PluginLayerEntity/moduleLayer", EntitiesImplKt.RTSchemaConstructor(false, false, true, false, false, false, true, false))
        EntitiesImplKt.RTdeclareAttribute_fnNvajE(this, PluginLayerEntity::modules, "fleet.kernel.plugins.PluginLayerEntity/modules", EntitiesImplKt.RTSchemaConstructor(true, false, false, false, false, false, false, false))
        EntitiesImplKt.RTdeclareAttribute_fnNvajE(this, PluginLayerEntity::plugin, "fleet.kernel.plugins.PluginLayerEntity/plugin", EntitiesImplKt.RTSchemaConstructor(false, true, false, false, false, true, true, false))
        EntitiesImplKt.RTdeclareAttribute_fnNvajE(this, PluginLayerEntity::selector, "fleet.kernel.plugins.PluginLayerEntity/selector", EntitiesImplKt.RTSchemaConstructor(false, false, false, false, false, false, true, false))
        return PluginLayerEntityGeneratedSchema(EntitiesImplKt.RTfindAttribute(this, PluginLayerEntity::contributedEntityClasses)!!.toLong(), EntitiesImplKt.RTfindAttribute(this, PluginLayerEntity::contributions)!!.toLong(), EntitiesImplKt.RTfindAttribute(this, PluginLayerEntity::job)!!.toLong(), EntitiesImplKt.RTfindAttribute(this, PluginLayerEntity::moduleLayer)!!.toLong(), EntitiesImplKt.RTfindAttribute(this, PluginLayerEntity::modules)!!.toLong(), EntitiesImplKt.RTfindAttribute(this, PluginLayerEntity::plugin)!!.toLong(), EntitiesImplKt.RTfindAttribute(this, PluginLayerEntity::selector)!!.toLong())
    }
}
