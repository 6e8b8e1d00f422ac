/*
 * Keeps one highlighter and one line mapper per open editor for one profiling result, each built
 * on first request. Every accessor is synchronized on the instance, so both maps can be used from
 * several threads. Closing an editor removes its highlighter under the lock but disposes it later
 * on the EDT through the given scope. The document listener, registered with the highlighter as
 * its parent, is removed along with it.
 */
package com.intellij.profiler.lineProfiler

import com.intellij.openapi.application.EDT
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.profiler.lineProfiler.data.LinesGroup
import com.intellij.profiler.lineProfiler.lineMapping.LineMapping
import com.intellij.profiler.lineProfiler.lineMapping.LinesMapper
import com.intellij.profiler.lineProfiler.ui.LineHighlighter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * As a data class, equality and hashing use only the four constructor values, not the editor maps.
 */
data class Dump(val state: LineProfilerState, val project: Project, val key: Any, private val coroutineScope: CoroutineScope) {
  private val editors: HashMap<Editor, LineHighlighter> = hashMapOf()
  private val mappers: HashMap<Editor, LinesMapper> = hashMapOf()

  /**
   * Returns a copy, so callers can iterate over it without holding the lock.
   */
  val openEditors: List<Editor> @Synchronized get() = editors.keys.toList()

  @Synchronized
  fun getOrCreateMapper(editor: Editor) = mappers.getOrPut(editor) { LinesMapper(project, editor.virtualFile, editor.document, state.timeStamp) }

  @Synchronized
  fun getOrCreateHighlighter(editor: Editor, lines: LinesGroup,
                             createListener: () -> DocumentListener) = editors.getOrPut(editor) {
    LineHighlighter(editor, lines).also {
      editor.document.addDocumentListener(createListener(), it)
    }
  }

  @Synchronized
  fun getHighlighter(editor: Editor) = editors[editor]

  @Synchronized
  fun closeEditor(editor: Editor): LineHighlighter? {
    val highlighter: LineHighlighter? = editors.remove(editor)
    if (highlighter != null) {
      coroutineScope.launch(Dispatchers.EDT) {
        Disposer.dispose(highlighter)
      }
    }
    return highlighter
  }

  /**
   * Synchronized like the other accessors, so it iterates the mapper map while holding
   * the lock.
   */
  @Synchronized
  fun clearMappings() = mappers.values.forEach { it.clear() }
}
