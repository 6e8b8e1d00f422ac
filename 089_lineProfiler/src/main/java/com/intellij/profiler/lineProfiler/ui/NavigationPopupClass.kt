/*
 * Reads the calls made from one profiled line out of the shared HighlighterState and acts on them
 * when that line's gutter marker is used. show returns early when the line has no calls. It keeps
 * the chooser it creates in the popup field so that hide can cancel it later. Both the single-call
 * branch and hide set the state's canShowTooltip flag back to true.
 */
package com.intellij.profiler.lineProfiler.ui

import com.intellij.openapi.editor.ex.EditorGutterComponentEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.profiler.lineProfiler.LineProfilerBundle
import com.intellij.ui.awt.RelativePoint
import java.awt.Point

/** The methods a line calls: one is opened at once, several are offered in a list under the line's marker. */
internal class NavigationPopup(private val line: Int, private val project: Project, private val state: HighlighterState) {
  private var popup: JBPopup? = null

  fun show(marker: LineMarker, gutter: EditorGutterComponentEx) {
    val children = state.lines.getChildrenCalls(line) ?: return
    if (children.isEmpty()) return
    // This is the bottom-left corner of the marker, turned into screen coordinates, and both
    // branches below use it as the target point.
    val point = RelativePoint(gutter, Point(marker.startX, marker.y + marker.height)).screenPoint
    if (children.size == 1) {
      state.canShowTooltip = true
      navigate(children.single(), project, point)
      return
    }
    val totalHits = children.sumOf { it.hits }
    popup = JBPopupFactory.getInstance().createPopupChooserBuilder(children)
      .setTitle(LineProfilerBundle.message("navigation.popup.title"))
      .setRenderer(MyRenderer(LinesViewProvider(state.lines), totalHits))
      .setItemChosenCallback { navigate(it, project, point) }
      .createPopup()
      ?.also { it.show(RelativePoint.fromScreen(point)) }
  }

  fun hide() {
    popup?.cancel()
    popup = null
    state.canShowTooltip = true
  }
}
