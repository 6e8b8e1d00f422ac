package com.intellij.recommenders.java.models

import com.intellij.recommenders.java.util.ArtifactRevisionId
import java.io.File
import java.io.IOException
import java.net.URL
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.Optional

/**
 * Keeps model artifacts in a local folder laid out as a Maven repository
 * (group/as/path/module/revision/module-revision[-classifier].type) and fetches them from the
 * remote repository of the same layout.
 */
class AetherClient(private val storage: File, private val remote: String) {
  private fun relativePath(coordinate: ArtifactRevisionId): String {
    val classifier = if (coordinate.classifier.isEmpty()) "" else "-${coordinate.classifier}"
    return "${coordinate.group.replace('.', '/')}/${coordinate.module}/${coordinate.revision}/" +
           "${coordinate.module}-${coordinate.revision}$classifier.${coordinate.type}"
  }

  /** The local copy, if there is one. */
  fun getLocation(coordinate: ArtifactRevisionId): Optional<File> =
    Optional.of(File(storage, relativePath(coordinate))).filter(File::isFile)

  /**
   * Fetches the artifact when forced or when there is no local copy; a failed fetch keeps the
   * local copy, if any.
   */
  fun resolve(coordinate: ArtifactRevisionId, force: Boolean): Optional<File> {
    val local = File(storage, relativePath(coordinate))
    if (force || !local.isFile) {
      try {
        local.parentFile.mkdirs()
        val part = File(local.path + ".part")
        URL("${remote.trimEnd('/')}/${relativePath(coordinate)}").openStream().use { Files.copy(it, part.toPath(), StandardCopyOption.REPLACE_EXISTING) }
        Files.move(part.toPath(), local.toPath(), StandardCopyOption.REPLACE_EXISTING)
      }
      catch (e: IOException) {
        // not fetched: the local copy, if any, stands
      }
    }
    return getLocation(coordinate)
  }
}
