// Stand-in for rhizomedb's runtime that generated entity code calls: the schema builder that registrars fill,
// the entity handle, and attribute reads and writes against the database of the running read or change.
package com.jetbrains.rhizomedb.impl

import com.jetbrains.rhizomedb.AttributeSchema
import com.jetbrains.rhizomedb.Db
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.currentChange
import com.jetbrains.rhizomedb.currentState
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

fun interface EntityFactory {
  fun create(eid: Int, initialized: Boolean): Entity
}

interface SchemaRegistrar {
  fun SchemaBuilder.registerSchema(): EntityFactory
}

/** An entity is a handle on its values in the database, equal to any other handle with its eid. */
abstract class BaseEntity(override val eid: Int, val entityClass: KClass<out Entity>, val initialized: Boolean) : Entity {
  override fun equals(other: Any?) = other is BaseEntity && other.eid == eid
  override fun hashCode() = eid
  override fun toString() = "${entityClass.simpleName}#$eid"
}

class SchemaBuilder(val db: Db) {
  fun RTsuperclass(type: KClass<*>) = RTsuperclass(this, type)
  fun RTfindAttribute(property: KProperty<*>) = RTfindAttribute(this, property)
  fun RTaddPropertyToAttribute(attr: Int, property: KProperty<*>) = RTaddPropertyToAttribute(this, attr, property)
  fun RTdeclareAttribute(property: KProperty<*>, name: String, schema: AttributeSchema) = RTdeclareAttribute(this, property, name, schema)
}

// An entity's supertypes are the interfaces its handle implements, so nothing needs recording.
fun RTsuperclass(builder: SchemaBuilder, type: KClass<*>) {}

fun RTfindAttribute(builder: SchemaBuilder, property: KProperty<*>): Int? = builder.db.attributeIds[property]

fun RTaddPropertyToAttribute(builder: SchemaBuilder, attr: Int, property: KProperty<*>) {
  builder.db.attributeIds[property] = attr
}

fun RTdeclareAttribute(builder: SchemaBuilder, property: KProperty<*>, name: String, schema: AttributeSchema) {
  if (builder.db.attributeIds.containsKey(property)) return
  builder.db.attributes.add(name to schema)
  builder.db.attributeIds[property] = builder.db.attributes.size - 1
}

/** The flags in the order the generated registrars pass them; the database acts on isUnique, isComponent and cascadeDelete. */
fun RTSchemaConstructor(
  mustUpsert: Boolean, isPersistent: Boolean, indexed: Boolean, isUnique: Boolean,
  isComponent: Boolean, cascadeDelete: Boolean, required: Boolean, hasDefault: Boolean,
) = AttributeSchema(isUnique, isComponent, cascadeDelete)

fun RTget(entity: BaseEntity, attr: Long): Any = unchecked(currentState().values[entity.eid]?.get(attr.toInt()))

fun RTset(entity: BaseEntity, attr: Long, value: Any?) {
  val change = currentChange.get() ?: error("$entity can only change in a change")
  val values = change.state.values
  val (name, schema) = change.db.attributes[attr.toInt()]
  check(!schema.isUnique || value == null || values.none { (eid, other) -> eid != entity.eid && other[attr.toInt()] == value }) {
    "$name is unique and $value is taken"
  }
  values[entity.eid] = (values[entity.eid] ?: error("$entity is deleted")) + (attr.toInt() to value)
}

// absent values read as null through the generated getters' casts
@Suppress("UNCHECKED_CAST")
private fun <T> unchecked(value: Any?): T = value as T

private const val ENTITY_TYPES = "META-INF/rhizomedb/entity-types"

/** The entity types this module lists, one class name a line, in its resource META-INF/rhizomedb/entity-types. */
@Suppress("UNCHECKED_CAST")
fun Module.collectEntityClasses(): List<KClass<out Entity>> =
  (if (isNamed) listOfNotNull(getResourceAsStream(ENTITY_TYPES)) else classLoader.getResources(ENTITY_TYPES).toList().map { it.openStream() })
    .flatMap { stream -> stream.bufferedReader().use { it.readLines() } }
    .filter { it.isNotBlank() }
    .map { Class.forName(it.trim(), false, classLoader).kotlin as KClass<out Entity> }
