// Stand-in for the rhizomedb entity database: a small in-memory store of entities and their attribute values,
// written from what fleet.kernel.plugins calls. A change works on a copy that replaces the state when it returns.
package com.jetbrains.rhizomedb

import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.KClass
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty1

interface Entity {
  val eid: Int
}

interface LegacyEntity : Entity

annotation class Unique

annotation class CascadeDeleteBy

/** How the database treats an attribute's values; see RTSchemaConstructor for which flags it keeps. */
class AttributeSchema(val isUnique: Boolean, val isComponent: Boolean, val cascadeDelete: Boolean)

/** The live entities and each one's values by attribute id. */
class State(val entities: HashMap<Int, Entity>, val values: HashMap<Int, Map<Int, Any?>>)

class Db(partition: Int) {
  val factories = ConcurrentHashMap<KClass<*>, EntityFactory>()
  val attributes = CopyOnWriteArrayList<Pair<String, AttributeSchema>>()
  val attributeIds = ConcurrentHashMap<KProperty<*>, Int>()
  val states = MutableStateFlow(State(HashMap(), HashMap()))
  internal var lastEid = partition shl 24

  /** Runs the `<Type>GeneratedRegistrar` object of [type] once and keeps the factory it returns. */
  fun register(type: KClass<out Entity>) {
    if (factories.containsKey(type)) return
    val registrar = Class.forName(type.java.name + "GeneratedRegistrar", true, type.java.classLoader).getField("INSTANCE").get(null) as SchemaRegistrar
    factories[type] = with(registrar) { SchemaBuilder(this@Db).registerSchema() }
  }

  fun <T> change(body: ChangeScope.() -> T): T = synchronized(this) {
    val scope = ChangeScope(this, State(HashMap(states.value.entities), HashMap(states.value.values)))
    val outer = currentChange.get()
    currentChange.set(scope)
    try {
      scope.body().also { states.value = scope.state }
    } finally {
      currentChange.set(outer)
    }
  }
}

class ChangeScope internal constructor(val db: Db, internal val state: State) {
  val created = ArrayList<Entity>()

  fun <T : Entity> new(type: KClass<T>, init: T.() -> Unit): T {
    val factory = db.factories[type] ?: error("${type.qualifiedName} is not registered")
    @Suppress("UNCHECKED_CAST")
    val entity = factory.create(++db.lastEid, true) as T
    state.entities[entity.eid] = entity
    state.values[entity.eid] = emptyMap()
    created.add(entity)
    entity.init()
    return entity
  }

  /** Deletes [entity], the entities it holds in component attributes, and those that point at it through a cascading one. */
  fun delete(entity: Entity) {
    state.entities.remove(entity.eid) ?: return
    state.values.remove(entity.eid)!!.forEach { (attr, value) ->
      if (db.attributes[attr].second.isComponent) ((value as? Set<*>) ?: setOf(value)).filterIsInstance<Entity>().forEach(::delete)
    }
    state.entities.values.filter { other ->
      state.values.getValue(other.eid).any { (attr, value) -> db.attributes[attr].second.cascadeDelete && holds(value, entity) }
    }.forEach(::delete)
  }
}

internal val currentDb = ThreadLocal<Db?>()
internal val currentChange = ThreadLocal<ChangeScope?>()

internal fun currentDb(): Db = currentChange.get()?.db ?: currentDb.get() ?: error("no database: read in a kernel's context or in a change")

internal fun currentState(): State = currentChange.get()?.state ?: currentDb().states.value

private fun holds(value: Any?, wanted: Any?) = value == wanted || (value is Set<*> && wanted in value)

/** The entities whose [property] is [value], or is a set that contains it. */
fun lookup(property: KProperty<*>, value: Any?): List<Entity> {
  val attr = currentDb().attributeIds[property] ?: return emptyList()
  val state = currentState()
  return state.entities.values.filter { holds(state.values.getValue(it.eid)[attr], value) }
}

@Suppress("UNCHECKED_CAST")
fun <E : Entity, V> lookupOne(property: KProperty1<E, V>, value: V): E? = lookup(property, value).firstOrNull() as E?

fun <T : Entity> entities(type: KClass<T>): List<T> = currentState().entities.values.filterIsInstance(type.java)
