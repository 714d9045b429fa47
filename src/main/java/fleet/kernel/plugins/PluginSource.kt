/*
 * Labels where a plugin comes from. Equality compares the label string.
 */
package fleet.kernel.plugins

data class PluginSource(val source: String) {
  companion object {
    val SHIP = PluginSource("SHIP")
    val CONFIG = PluginSource("CONFIG")
  }
}
