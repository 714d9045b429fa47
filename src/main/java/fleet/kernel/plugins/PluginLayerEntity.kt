package fleet.kernel.plugins

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.bundles.LayerSelector
import kotlinx.coroutines.Job
import kotlin.reflect.KClass

/**
 * One layer of a loaded plugin: its Java module layer, and the entities its plugins contributed when they loaded.
 */
interface PluginLayerEntity : LegacyEntity {
  @CascadeDeleteBy
  var plugin: LoadedPluginEntity

  var selector: LayerSelector

  val contributions: Set<Entity>

  var contributedEntityClasses: Set<KClass<out Entity>>

  var modules: Set<Module>

  var moduleLayer: ModuleLayer

  var job: Job
}
