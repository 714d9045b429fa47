// Stand-in for fleet.util.modules: one module, a jar or a folder, by its path.
package fleet.util.modules

import java.nio.file.Path

data class ModuleInfo(val path: Path)
