/*
 * Tracks which lines of one profiled group are selected, and holds at most one hover tooltip and
 * one navigation popup for them. Each line's selection is a bit mask, so separate levels can
 * select and deselect the same line independently.
 */
package com.intellij.profiler.lineProfiler.ui

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ex.EditorGutterComponentEx
import com.intellij.openapi.project.Project
import com.intellij.profiler.lineProfiler.data.LinesGroup
import java.awt.event.MouseEvent

class HighlighterState(val lines: LinesGroup) {
  // line -> bit mask of selection levels
  private val selectedInternal = HashMap<Int, Int>()
  var canShowTooltip = true
  private var tooltip: LineTooltip? = null
  private var navigationPopup: NavigationPopup? = null

  /**
   * Negative lines are ignored. Example: a mask of 0b01 with level 0b10 selected becomes 0b11, and
   * deselecting 0b01 then leaves 0b10.
   */
  fun setSelected(line: Int, level: Int, selected: Boolean) {
    if (line < 0) return
    val old = selectedInternal.getOrDefault(line, 0)
    selectedInternal.put(line, if (selected) (old or level) else (old and level.inv()))
  }

  /**
   * A line counts as selected while any level bit is set; unknown lines are unselected.
   */
  fun isSelected(line: Int) = (selectedInternal[line] ?: 0) > 0

  fun hideToolTip() {
    tooltip?.let { it.hide() }
    tooltip = null
  }

  fun showToolTip(line: Int, e: MouseEvent) {
    // A tooltip for another line is hidden and replaced, while one for the same line is reused.
    tooltip?.let { if (it.line != line) hideToolTip() }
    if (tooltip == null) {
      tooltip = LineTooltip(line, lines)
    }
    tooltip?.show(e)
  }

  fun hideNavigationPopup() {
    navigationPopup?.let { it.hide() }
    navigationPopup = null
  }

  internal fun showNavigationPopup(
    line: Int,
    project: Project,
    editor: Editor,
    marker: LineMarker
  ) {
    // Stops tooltips while the popup is open, and any earlier popup is closed before the new one
    // is made.
    canShowTooltip = false
    hideNavigationPopup()
    navigationPopup = NavigationPopup(line, project, this)
    navigationPopup?.show(marker, editor.gutter as EditorGutterComponentEx)
  }

}
