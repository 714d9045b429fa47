/*
 * Builds the database schema for LoadedPluginEntity inside a SchemaBuilder. It passes both
 * supertypes to RTsuperclass, links each Kotlin property to an attribute that RTfindAttribute can
 * already find, and declares the six attributes under fully qualified string names. It then
 * returns a LoadedPluginEntityGeneratedSchema holding every attribute as a Long for the entity
 * factory to use.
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

object LoadedPluginEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, LoadedPluginEntity::class)
    // When RTfindAttribute returns null for a property, the let block is skipped, so only
    // attributes that already resolve get the property attached at this stage.
    RTfindAttribute(this, LoadedPluginEntity::pluginName)?.let {
      RTaddPropertyToAttribute(this, it, LoadedPluginEntity::pluginName)
    }
    RTfindAttribute(this, LoadedPluginEntity::pluginVersion)?.let {
      RTaddPropertyToAttribute(this, it, LoadedPluginEntity::pluginVersion)
    }
    RTfindAttribute(this, LoadedPluginEntity::plugin)?.let {
      RTaddPropertyToAttribute(this, it, LoadedPluginEntity::plugin)
    }
    RTfindAttribute(this, LoadedPluginEntity::deps)?.let {
      RTaddPropertyToAttribute(this, it, LoadedPluginEntity::deps)
    }
    RTfindAttribute(this, LoadedPluginEntity::pluginSource)?.let {
      RTaddPropertyToAttribute(this, it, LoadedPluginEntity::pluginSource)
    }
    RTfindAttribute(this, LoadedPluginEntity::error)?.let {
      RTaddPropertyToAttribute(this, it, LoadedPluginEntity::error)
    }
    // Each declaration pairs a property with its qualified name and an eight-flag
    // RTSchemaConstructor. The flag sets differ per attribute: error's has every flag false, and
    // pluginName's is the only one with both the third and fourth flags true.
    RTdeclareAttribute(
      this,
      LoadedPluginEntity::deps,
      "fleet.kernel.plugins.LoadedPluginEntity/deps",
      RTSchemaConstructor(true, true, false, false, false, true, false, false)
    )
    RTdeclareAttribute(
      this,
      LoadedPluginEntity::error,
      "fleet.kernel.plugins.LoadedPluginEntity/error",
      RTSchemaConstructor(false, false, false, false, false, false, false, false)
    )
    RTdeclareAttribute(
      this,
      LoadedPluginEntity::plugin,
      "fleet.kernel.plugins.LoadedPluginEntity/plugin",
      RTSchemaConstructor(false, false, false, false, false, false, true, false)
    )
    RTdeclareAttribute(
      this,
      LoadedPluginEntity::pluginName,
      "fleet.kernel.plugins.LoadedPluginEntity/pluginName",
      RTSchemaConstructor(false, false, true, true, false, false, true, false)
    )
    RTdeclareAttribute(
      this,
      LoadedPluginEntity::pluginSource,
      "fleet.kernel.plugins.LoadedPluginEntity/pluginSource",
      RTSchemaConstructor(false, false, true, false, false, false, true, false)
    )
    RTdeclareAttribute(
      this,
      LoadedPluginEntity::pluginVersion,
      "fleet.kernel.plugins.LoadedPluginEntity/pluginVersion",
      RTSchemaConstructor(false, false, false, false, false, false, true, false)
    )
    // Every lookup here is forced with !!, so all six attributes must resolve after the
    // declarations above. A missing one throws NullPointerException instead of building a partial
    // schema.
    return LoadedPluginEntityGeneratedSchema(
      depsAttr = RTfindAttribute(this, LoadedPluginEntity::deps)!!.toLong(),
      errorAttr = RTfindAttribute(this, LoadedPluginEntity::error)!!.toLong(),
      pluginAttr = RTfindAttribute(this, LoadedPluginEntity::plugin)!!.toLong(),
      pluginNameAttr = RTfindAttribute(this, LoadedPluginEntity::pluginName)!!.toLong(),
      pluginSourceAttr = RTfindAttribute(this, LoadedPluginEntity::pluginSource)!!.toLong(),
      pluginVersionAttr = RTfindAttribute(this, LoadedPluginEntity::pluginVersion)!!.toLong()
    )
  }
}
