/*
 * Builds and shows the hover tooltip for one profiled line. The init block fills the panel once
 * with a hint picked by the group's metric, a title row with the flame icon for fire lines, an
 * optional detail label and a navigation hint when the line has child calls. show creates the
 * popup on first use or after disposal, then moves it to follow the mouse. hide cancels the popup
 * and drops it, so the next show builds a new one.
 */
package com.intellij.profiler.lineProfiler.ui

import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.profiler.api.AllocationSizeMetric
import com.intellij.profiler.lineProfiler.LineProfilerBundle.message
import com.intellij.profiler.lineProfiler.ProfilerLineProfilerIcons
import com.intellij.profiler.lineProfiler.data.LineInfo
import com.intellij.profiler.lineProfiler.data.LinesGroup
import com.intellij.ui.JBColor
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.panels.NonOpaquePanel
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBUI
import java.awt.Point
import java.awt.event.MouseEvent
import javax.swing.SwingConstants

internal class LineTooltip(val line: Int, private val linesGroup: LinesGroup) {
  private val tooltipComponent = NonOpaquePanel(VerticalLayout(JBUI.scale(6)))
  private var popup: JBPopup? = null

  init {
    tooltipComponent.apply {
      border = JBUI.Borders.empty(JBUI.scale(8), JBUI.scale(12))
      // AllocationSizeMetric selects the memory hint, and every other metric selects the time
      // hint.
      val comment = when (linesGroup.metric) {
        AllocationSizeMetric -> "line.tooltip.hint.memory"
        else -> "line.tooltip.hint.time"
      }
      add(JBLabel(message(comment)))

      val icon = ProfilerLineProfilerIcons.Flame.takeIf { linesGroup.isFireLine(line) }
      val (title, text) = getText()
      add(JBLabel(title, icon, SwingConstants.LEFT))
      // The detail text is empty when the line has no data or exactly one LineInfo.
      if (text.isNotEmpty())
        add(JBLabel(text))

      linesGroup.getChildrenCalls(line)?.let { children ->
        if (children.isNotEmpty()) {
          // A single child call is named in the hint; two or more give a generic hint.
          val text = when (children.size) {
            1 -> message("click.to.navigate.to", children.single().fullName())
            else -> message("click.to.navigate")
          }
          add(JBLabel(text).apply {
            font = font.deriveFont(JBUIScale.scale(12f))
            foreground = JBColor.GRAY
          })
        }
      }
    }
  }

  fun show(e: MouseEvent) {
    // Reuses the cached popup unless it was disposed; otherwise it creates one and caches it.
    val myPopup = popup?.takeIf { !it.isDisposed } ?: createPopup(tooltipComponent).also { popup = it }
    val point = e.locationOnScreen
    // Places the popup 10 scaled units right of and 16 below the cursor.
    val newPoint = Point(point.x + JBUI.scale(10), point.y + JBUI.scale(16))
    if (myPopup.isVisible) {
      val popupLocationOnScreen = myPopup.locationOnScreen
      // Moves the popup only when it is more than one pixel off, so repeated events at the same
      // spot cause no relocation.
      if (popupLocationOnScreen.squareDistance(newPoint) > 1) {
        myPopup.setLocation(newPoint)
      }
    }
    else {
      myPopup.show(RelativePoint.fromScreen(newPoint))
    }
  }

  fun hide() {
    popup?.cancel()
    popup = null
  }

  private fun getText(): Pair<String, String> {
    fun HtmlChunk.Element.addTotalPercent(totalPercent: Float): HtmlChunk.Element =
      child(HtmlChunk.text(formatPercent(totalPercent)).bold())
        .child(HtmlChunk.text(message("percent.of.all")))

    fun HtmlChunk.Element.addParentPercent(line: LineInfo): HtmlChunk.Element =
      child(HtmlChunk.text(formatPercent(line.parentPercent)).bold())
        .child(HtmlChunk.text(message("percent.of.parent", line.parentMethod)))

    // With no data for the line, both strings are empty, so the title label shows no text.
    val lines = linesGroup.lines[line] ?: return "" to ""

    // Fraction of the group's total hits, for example 25 / 200 = 0.125, which formatPercent then
    // renders.
    val totalPercent = lines.totalHits.toFloat() / linesGroup.totalHits

    // With one LineInfo, the total and parent percentages share the title row, separated by four
    // non-breaking spaces. Otherwise the title shows only the total, and the text has one row for
    // each LineInfo.
    return if (lines.lines.size == 1) {
      HtmlBuilder()
        .append(HtmlChunk.div().addTotalPercent(totalPercent)
                  .child(HtmlChunk.nbsp(4))
                  .addParentPercent(lines.lines.single()))
        .wrapWithHtmlBody().toString() to ""
    }
    else {
      HtmlBuilder()
        .append(HtmlChunk.div().addTotalPercent(totalPercent))
        .wrapWithHtmlBody().toString() to
      HtmlBuilder().apply {
        lines.lines.forEach {
          append(HtmlChunk.div().addParentPercent(it))
        }
      }.wrapWithHtmlBody().toString()
    }
  }
}
