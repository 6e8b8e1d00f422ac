package com.intellij.profiler.lineProfiler.ui

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.markup.ActiveGutterRenderer
import java.awt.Graphics
import java.awt.Rectangle
import java.awt.event.MouseEvent

/** Paints a profiled line's marker in the gutter's free painters area; a click opens the line's called methods. */
internal class LineProfilerRenderer(private val line: Int, private val isModified: Boolean, private val state: HighlighterState,
                                    private val editor: Editor) : ActiveGutterRenderer {
  private val marker = LineMarker(line, isModified, state, editor)

  override fun paint(editor: Editor, g: Graphics, r: Rectangle) {
    marker.bounds = r
    marker.paint(g.create(r.x, r.y, r.width, r.height))
  }

  override fun canDoAction(editor: Editor, e: MouseEvent): Boolean =
    isMarkerArea(e, editor) && state.lines.getChildrenCalls(line)?.isNotEmpty() == true

  override fun doAction(editor: Editor, e: MouseEvent) {
    val project = editor.project ?: return
    e.consume()
    state.showNavigationPopup(line, project, editor, marker)
  }
}

/** Whether the mouse is over the gutter, where the markers are painted. */
internal fun isMarkerArea(e: MouseEvent, editor: Editor): Boolean {
  val gutter = editor.gutter ?: return false
  return e.component === gutter
}
