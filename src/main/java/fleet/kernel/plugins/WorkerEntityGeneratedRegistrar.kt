/*
 * Registers the schema for WorkerEntity's body, name and priority properties with a SchemaBuilder
 * and returns a factory holding their attribute ids. The steps run in order: superclasses first,
 * then attaching each property to an attribute that already exists, then declaring each attribute,
 * and last reading the ids back.
 */
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object WorkerEntityGeneratedRegistrar : SchemaRegistrar {
    override fun SchemaBuilder.registerSchema(): EntityFactory {
        RTsuperclass(LegacyEntity::class)
        RTsuperclass(WorkerEntity::class)
        // The safe call skips attaching the property whenever RTfindAttribute returns null.
        RTfindAttribute(WorkerEntity::priority)?.let { RTaddPropertyToAttribute(it, WorkerEntity::priority) }
        RTfindAttribute(WorkerEntity::name)?.let { RTaddPropertyToAttribute(it, WorkerEntity::name) }
        RTfindAttribute(WorkerEntity::body)?.let { RTaddPropertyToAttribute(it, WorkerEntity::body) }
        // Each property is declared under its "package.Class/property" string, and all three use
        // the same RTSchemaConstructor flags.
        RTdeclareAttribute(WorkerEntity::body, "fleet.kernel.plugins.WorkerEntity/body", RTSchemaConstructor(false, false, false, false, false, false, true, false))
        RTdeclareAttribute(WorkerEntity::name, "fleet.kernel.plugins.WorkerEntity/name", RTSchemaConstructor(false, false, false, false, false, false, true, false))
        RTdeclareAttribute(WorkerEntity::priority, "fleet.kernel.plugins.WorkerEntity/priority", RTSchemaConstructor(false, false, false, false, false, false, true, false))
        // The !! lookups depend on the declarations above, so a missing attribute throws
        // NullPointerException here.
        return WorkerEntityGeneratedSchema(bodyAttr = RTfindAttribute(WorkerEntity::body)!!.toLong(), nameAttr = RTfindAttribute(WorkerEntity::name)!!.toLong(), priorityAttr = RTfindAttribute(WorkerEntity::priority)!!.toLong())
    }
}
