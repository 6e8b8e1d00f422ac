/*
 * Maps lines of an older version of a file onto the lines of the current document. The old bytes,
 * such as a Local History snapshot, are decoded and split into lines, and the current lines are
 * read from the document. A diff of the two line arrays then fills a OneDirectionMapping with
 * unchanged and changed ranges.
 */
package com.intellij.profiler.lineProfiler.lineMapping

import com.intellij.history.LocalHistory
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.impl.LoadTextUtil
import com.intellij.openapi.util.text.LineTokenizer
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.diff.Diff
import com.intellij.util.diff.FilesTooBigForDiffException

private val FAIL_MARKER = ByteArray(0)

private val LOG = logger<LinesMapper>()

internal fun getOldLines(oldContent: ByteArray, vFile: VirtualFile): Array<String> {
  val text = LoadTextUtil.getTextByBinaryPresentation(oldContent, vFile, false, false).toString()
  return LineTokenizer.tokenize(text, false)
}

/**
 * Reads inside a read action, and each line runs from its start to its end offset, so the line
 * separators are left out.
 */
internal fun getCurrentLines(document: Document): Array<String> = runReadAction {
  Array(document.lineCount) {
    val chars = document.charsSequence
    chars.subSequence(document.getLineStartOffset(it), document.getLineEndOffset(it)).toString()
  }
}

/**
 * Returns null when the files are too big to diff or buildChanges yields no change list. It walks
 * the linked changes: each gap before a change becomes an unmodified range, and each change maps
 * min(inserted, deleted) lines as modified. For example, with 5 old lines and one change (line0=2,
 * line1=2, deleted=1, inserted=2), the ranges are (0,0,2) unmodified, (2,2,1) modified, and then
 * (3,4,2) unmodified.
 */
internal fun createMapping(old: Array<out String>, ss: Array<out String>): OneDirectionMapping? {
  val change1 = try {
    Diff.buildChanges(old, ss)
  }
  catch (e: FilesTooBigForDiffException) {
    LOG.info(e)
    return null
  }
  var change = change1 ?: return null
  val result = OneDirectionMapping()
  var prevLineInFirst = 0
  var prevLineInSecond = 0
  while (true) {
    result.addRange(prevLineInFirst, prevLineInSecond, change.line0 - prevLineInFirst, false)
    result.addRange(change.line0, change.line1, change.inserted.coerceAtMost(change.deleted), true)
    prevLineInFirst = change.line0 + change.deleted
    prevLineInSecond = change.line1 + change.inserted
    change = change.link ?: break
  }
  result.addRange(prevLineInFirst, prevLineInSecond, old.size - prevLineInFirst, false)
  return result
}

@Suppress("DEPRECATION")
internal fun loadFromLocalHistory(date: Long, virtualFile: VirtualFile): ByteArray? {
  val localHistory = LocalHistory.getInstance()
  return localHistory.getByteContent(virtualFile) { it < date }
}
