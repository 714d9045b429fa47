// Stand-in for fleet.kernel: the kernel that holds the entity database, runs changes through its middleware
// and puts its database in the coroutine context of the code it runs.
package fleet.kernel

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.Db
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.currentDb
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.withContext
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass

/** An entity that keeps a [uid], given to it when it is created. */
interface DurableEntity : Entity {
  var uid: UUID
}

interface SharedEntity : Entity

/** Wraps each change; [Identity] runs it unchanged. */
interface KernelMiddleware {
  fun <T> performChange(change: ChangeScope, body: ChangeScope.() -> T): T

  object Identity : KernelMiddleware {
    override fun <T> performChange(change: ChangeScope, body: ChangeScope.() -> T): T = change.body()
  }
}

/** Reads in a coroutine context that holds the kernel see its database's last state. */
class Kernel(val db: Db, private val middleware: KernelMiddleware) : ThreadContextElement<Db?> {
  companion object Key : CoroutineContext.Key<Kernel>

  override val key: CoroutineContext.Key<*> get() = Key

  override fun updateThreadContext(context: CoroutineContext): Db? = currentDb.get().also { currentDb.set(db) }

  override fun restoreThreadContext(context: CoroutineContext, oldState: Db?) = currentDb.set(oldState)

  /** Applies [body] whole when it returns, and not at all when it throws. */
  fun <T> change(body: ChangeScope.() -> T): T = db.change {
    middleware.performChange(this, body).also {
      created.filterIsInstance<DurableEntity>().forEach { it.uid = UUID.randomUUID() }
    }
  }
}

suspend fun withKernel(
  entityClasses: List<KClass<out Entity>>,
  middleware: KernelMiddleware,
  defaultPart: Int,
  body: suspend CoroutineScope.(kernel: Kernel) -> Unit,
) {
  val kernel = Kernel(Db(defaultPart), middleware)
  // the kernel's own attribute comes first: entity types that are durable find it
  SchemaBuilder(kernel.db).RTdeclareAttribute(DurableEntity::uid, "fleet.kernel.DurableEntity/uid", RTSchemaConstructor(false, true, true, true, false, false, true, false))
  entityClasses.forEach(kernel.db::register)
  withContext(kernel) {
    body(kernel)
    coroutineContext.cancelChildren()
  }
}
