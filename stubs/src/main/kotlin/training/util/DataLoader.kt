// Stand-in for the host platform: only what the parts call.
package training.util

import java.io.FileNotFoundException
import java.io.InputStream

object DataLoader {
  fun getResourceAsStream(path: String, classLoader: ClassLoader): InputStream =
    classLoader.getResourceAsStream(path) ?: throw FileNotFoundException(path)
}
