/*
 * Copies a resource from the jar of the given class into a temp file on first use, and reuses that
 * copy while it exists and its modification time is unchanged. getFile is synchronized, so
 * concurrent callers cannot extract at the same time.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.io.FileUtil
import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption

private val LOG = Logger.getInstance(LazyCachingExtractorFromJar::class.java)

class LazyCachingExtractorFromJar(
  private val pathInJar: String,
  private val classFromJar: Class<*>,
  private val postProcessor: ((File) -> Unit)? = null
) {
  internal var extractedFile: File? = null
  private var lastModified = -1L

  @Synchronized
  fun getFile(): File {
    // Extracts again when the cached file was deleted or its modification time differs from the
    // one recorded after extraction.
    if (extractedFile?.exists() == true && extractedFile!!.lastModified() == lastModified) return extractedFile!!
    try {
      val file = FileUtil.createTempFile("extracted_$pathInJar", null, true)
      val inputStream = classFromJar.getResourceAsStream(pathInJar)
      require(inputStream != null) { "No such file: $pathInJar" }
      inputStream.use { Files.copy(it, file.toPath(), StandardCopyOption.REPLACE_EXISTING) }
      // The post-processor runs before the time is recorded, so its own changes do not force
      // another extraction.
      postProcessor?.invoke(file)
      extractedFile = file
      lastModified = file.lastModified()
    }
    catch (e: Exception) {
      LOG.error(e)
      throw Exception("Internal error: can't extract file '$pathInJar'", e)
    }
    return extractedFile!!
  }
}
