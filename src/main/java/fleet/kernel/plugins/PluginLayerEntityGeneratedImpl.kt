/*
 * Backs each PluginLayerEntity property with a database attribute. Every getter reads with RTget,
 * using the attribute id held by the schema object, and casts the stored value to the property's
 * type. Every setter writes with RTset. The schema comes from
 * PluginLayerEntityGeneratedSchema.create, whose ids the registrar looked up, so instances exist
 * only after registerSchema has run.
 */
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.bundles.LayerSelector
import kotlinx.coroutines.Job
import kotlin.reflect.KClass

/**
 * eid and initialized go straight to BaseEntity, and entitySchema supplies the attribute id that
 * every accessor below reads or writes.
 */
class PluginLayerEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: PluginLayerEntityGeneratedSchema,
) : BaseEntity(eid, PluginLayerEntity::class, initialized), PluginLayerEntity {
  override var contributedEntityClasses: Set<KClass<out Entity>>
    get() = RTget(this, entitySchema.contributedEntityClassesAttr) as Set<KClass<out Entity>>
    set(value) = RTset(this, entitySchema.contributedEntityClassesAttr, value)

  /**
   * Only a getter exists here, so contributions cannot be assigned through this class.
   */
  override val contributions: Set<Entity>
    get() = RTget(this, entitySchema.contributionsAttr) as Set<Entity>

  override var job: Job
    get() = RTget(this, entitySchema.jobAttr) as Job
    set(value) = RTset(this, entitySchema.jobAttr, value)

  override var moduleLayer: ModuleLayer
    get() = RTget(this, entitySchema.moduleLayerAttr) as ModuleLayer
    set(value) = RTset(this, entitySchema.moduleLayerAttr, value)

  override var modules: Set<Module>
    get() = RTget(this, entitySchema.modulesAttr) as Set<Module>
    set(value) = RTset(this, entitySchema.modulesAttr, value)

  override var plugin: LoadedPluginEntity
    get() = RTget(this, entitySchema.pluginAttr) as LoadedPluginEntity
    set(value) = RTset(this, entitySchema.pluginAttr, value)

  override var selector: LayerSelector
    get() = RTget(this, entitySchema.selectorAttr) as LayerSelector
    set(value) = RTset(this, entitySchema.selectorAttr, value)
}
