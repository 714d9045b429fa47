/*
 * Runs the example's main on two jars packed in a temporary folder, the sample plugin and one
 * whose service file names FailingPlugin, and checks the printed lines.
 */
package fleet.kernel.plugins

import fleet.kernel.plugins.sample.FailingPlugin
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Path

class ExampleTest {
  @Test
  fun `the example prints what loaded and what did not`(@TempDir dir: Path) {
    val out = ByteArrayOutputStream()
    val stdout = System.out
    System.setOut(PrintStream(out, true))
    try {
      main(arrayOf(pluginJar(dir, "sample").toString(), pluginJar(dir, "failing", FailingPlugin::class.java.name).toString()))
    }
    finally {
      // Restored in finally, so a main that throws does not leave later output going into the
      // buffer.
      System.setOut(stdout)
    }
    // The last empty string is what lines() yields after the final newline.
    val expected = listOf("sample 1.0", "  layer frontend: modules [sample]", "  api fleet.kernel.plugins.sample.SamplePlugin\$Key", "failing 1.0: sample failure", "")
    assertEquals(expected, out.toString().lines())
  }
}
