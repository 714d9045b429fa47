/*
 * Tests the plugin entity types in a kernel's database: that withKernel registers them and returns
 * once its body does, that plugin records keep unique names, resolve dependencies and cascade
 * their deletion, and that a change which throws leaves nothing behind.
 */
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.entities
import com.jetbrains.rhizomedb.lookupOne
import fleet.bundles.PluginName
import fleet.kernel.Kernel
import fleet.rpc.core.Serialization
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.nio.file.Path

class EntitiesTest {
  /**
   * Creates a plugin record in its own change, from a descriptor with jar path name.jar whose deps
   * are the given names.
   */
  private fun Kernel.newPlugin(name: String, vararg deps: String) = change {
    new(LoadedPluginEntity::class, PluginLoadingCreatePluginEntityClosure(descriptor(name, Path.of("$name.jar"), *deps), PluginSource.SHIP))
  }

  @Test
  fun `withKernel knows the entity types of both modules and ends with its body`() = runBlocking {
    withKernel { kernel ->
      launch { awaitCancellation() }
      val request = kernel.change { new(PluginReloadRequest::class) { pluginName = PluginName("a") } }
      assertEquals(listOf(request), entities(PluginReloadRequest::class))
      // A UUID's string form is 36 characters, so this checks that the change gave the durable
      // request a uid.
      assertEquals(36, request.uid.toString().length)
    }
  }

  @Test
  fun `plugin records keep unique names and delete what hangs on them`() = runBlocking {
    withKernel { kernel ->
      val plugin = kernel.newPlugin("a")
      // b lists a as a dependency, so b's deps resolve to the record already created for a.
      assertEquals(setOf(plugin), kernel.newPlugin("b", "a").deps)
      val layer = kernel.change {
        new(PluginLayerEntity::class) { this.plugin = plugin }.also { layer ->
          new(PluginApiEntity::class) {
            key = object : Plugin.Key<String> {}
            impl = "api"
            pluginScope = PluginScope(CoroutineScope(Job()), Serialization())
            this.layer = layer
          }
        }
      }
      assertEquals(plugin, lookupOne(LoadedPluginEntity::pluginName, PluginName("a")))
      assertEquals(layer, entities(PluginApiEntity::class).single().layer)

      // A second record named a breaks the uniqueness of pluginName, and the check in RTset throws
      // IllegalStateException.
      assertThrows<IllegalStateException> { kernel.newPlugin("a") }
      // b's deps cascade, so deleting a removes b as well, and the assertion below expects the
      // layer and its API to go too.
      kernel.change { delete(plugin) }
      assertEquals(emptyList<Any>(), entities(LoadedPluginEntity::class) + entities(PluginLayerEntity::class) + entities(PluginApiEntity::class))
    }
  }

  @Test
  fun `a change that throws applies nothing`() = runBlocking {
    withKernel { kernel ->
      assertThrows<IllegalStateException> {
        kernel.change {
          new(PluginAwareEntity::class) {}
          error("fails")
        }
      }
      // The entity made before the error is gone, because the state copy the change worked on is
      // dropped when its body throws.
      assertEquals(emptyList<Any>(), entities(PluginAwareEntity::class))
    }
  }
}
