/*
 * Registers the WorkerWithGracefulShutdown schema in a SchemaBuilder and returns a factory holding
 * its attribute ids. It records two superclasses, links the three properties to any attributes
 * already found, declares body, name and priority as attributes, then looks each up again to build
 * WorkerWithGracefulShutdownGeneratedSchema.
 */
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass

public object WorkerWithGracefulShutdownGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // Both superclasses are recorded before any attribute work; LegacyEntity is deprecated, so the
    // warning is suppressed at this one use.
    RTsuperclass(@Suppress("DEPRECATION") LegacyEntity::class)
    RTsuperclass(WorkerWithGracefulShutdown::class)
    // These lookups run before the declarations below, so a property is linked only when its
    // attribute is already found; a null result skips the link.
    RTfindAttribute(WorkerWithGracefulShutdown::priority)?.let { RTaddPropertyToAttribute(it, WorkerWithGracefulShutdown::priority) }
    RTfindAttribute(WorkerWithGracefulShutdown::name)?.let { RTaddPropertyToAttribute(it, WorkerWithGracefulShutdown::name) }
    RTfindAttribute(WorkerWithGracefulShutdown::body)?.let { RTaddPropertyToAttribute(it, WorkerWithGracefulShutdown::body) }
    // Each attribute is named as class name, slash, property, and every flag is false except
    // isPersistent.
    RTdeclareAttribute(
      WorkerWithGracefulShutdown::body,
      "fleet.kernel.plugins.WorkerWithGracefulShutdown/body",
      RTSchemaConstructor(required = false, indexed = false, mustUpsert = false, cascadeDelete = false, isComponent = false, isUnique = false, isPersistent = true, hasDefault = false),
    )
    RTdeclareAttribute(
      WorkerWithGracefulShutdown::name,
      "fleet.kernel.plugins.WorkerWithGracefulShutdown/name",
      RTSchemaConstructor(required = false, indexed = false, mustUpsert = false, cascadeDelete = false, isComponent = false, isUnique = false, isPersistent = true, hasDefault = false),
    )
    RTdeclareAttribute(
      WorkerWithGracefulShutdown::priority,
      "fleet.kernel.plugins.WorkerWithGracefulShutdown/priority",
      RTSchemaConstructor(required = false, indexed = false, mustUpsert = false, cascadeDelete = false, isComponent = false, isUnique = false, isPersistent = true, hasDefault = false),
    )

    // These lookups follow the declarations and use !!, so a missing attribute throws
    // NullPointerException; each id is widened to Long.
    return WorkerWithGracefulShutdownGeneratedSchema(
      bodyAttr = RTfindAttribute(WorkerWithGracefulShutdown::body)!!.toLong(),
      nameAttr = RTfindAttribute(WorkerWithGracefulShutdown::name)!!.toLong(),
      priorityAttr = RTfindAttribute(WorkerWithGracefulShutdown::priority)!!.toLong(),
    )
  }
}
