/*
 * Backs a PluginReloadRequest with database attributes: each property reads and writes, through
 * RTget and RTset, the value stored under the schema's attribute id in the current read or change.
 */
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.bundles.PluginName
import java.util.UUID

class PluginReloadRequestGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: PluginReloadRequestGeneratedSchema) : BaseEntity(eid, PluginReloadRequest::class, initialized), PluginReloadRequest {
  override var pluginName: PluginName
    get() = RTget(this, entitySchema.pluginNameAttr) as PluginName
    set(value) { RTset(this, entitySchema.pluginNameAttr, value) }
  /**
   * The kernel sets this to a random UUID for each new request once the body of the change that
   * created it returns.
   */
  override var uid: UUID
    get() = RTget(this, entitySchema.uidAttr) as UUID
    set(value) { RTset(this, entitySchema.uidAttr, value) }
}
