package fleet.kernel.plugins

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

/**
 * Links a plugin key to its implementation, scope and owning layer.
 */
@Suppress("unused")
interface PluginApiEntity : LegacyEntity {
  /**
   * Each key identifies at most one entity.
   */
  @Unique
  var key: Plugin.Key<*>

  var impl: Any

  var pluginScope: PluginScope

  /**
   * Deleting the referenced layer also deletes this entity.
   */
  @CascadeDeleteBy
  var layer: PluginLayerEntity
}
