package com.intellij.profiler.lineProfiler.lineMapping

import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

/**
 * Maps the lines of a file as recorded (its content at [timeStamp], from local history) to its lines now. A file not
 * changed since the recording, or one with no older content, maps each line to itself.
 */
class LinesMapper(private val project: Project, private val file: VirtualFile?, private val document: Document,
                  private val timeStamp: Long) {
  @Volatile
  private var mapping: LineMapping? = null

  /** The mapping where it is known without a diff, else null (then [mapLines] computes it). */
  fun mapLinesFast(): LineMapping? = mapping ?: if (file == null || file.timeStamp <= timeStamp) IdLineMapping else null

  fun mapLines(): LineMapping {
    mapping?.let { return it }
    val result = computeMapping() ?: IdLineMapping
    mapping = result
    return result
  }

  fun clear() {
    mapping = null
  }

  private fun computeMapping(): LineMapping? {
    val vFile = file ?: return null
    val oldContent = loadFromLocalHistory(timeStamp, vFile) ?: return null
    val old = getOldLines(oldContent, vFile)
    val current = getCurrentLines(document)
    val forward = createMapping(old, current) ?: return null
    val backward = createMapping(current, old) ?: return null
    return DiffLineMapping(forward, backward)
  }
}
