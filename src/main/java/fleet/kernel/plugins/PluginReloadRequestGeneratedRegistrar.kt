/*
 * Registers the rhizomedb schema for PluginReloadRequest. It declares the supertypes, binds the
 * properties to attributes, and returns a factory that holds the resolved attribute ids.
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

import fleet.kernel.DurableEntity
import fleet.kernel.SharedEntity

object PluginReloadRequestGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(DurableEntity::class)
    RTsuperclass(SharedEntity::class)
    RTsuperclass(PluginReloadRequest::class)
    // A null lookup skips the binding. Binding happens only when an attribute is found.
    RTfindAttribute(PluginReloadRequest::pluginName)?.let { RTaddPropertyToAttribute(it, PluginReloadRequest::pluginName) }
    // uid reuses the attribute already found for DurableEntity and is not declared separately.
    RTfindAttribute(DurableEntity::uid)?.let { RTaddPropertyToAttribute(it, PluginReloadRequest::uid) }
    RTdeclareAttribute(PluginReloadRequest::pluginName, "fleet.kernel.plugins.PluginReloadRequest/pluginName", RTSchemaConstructor(false, false, false, true, false, false, true, false))
    // The !! operators throw if either lookup still finds nothing at this point.
    return PluginReloadRequestGeneratedSchema(RTfindAttribute(DurableEntity::uid)!!.toLong(), RTfindAttribute(PluginReloadRequest::pluginName)!!.toLong())
  }
}
