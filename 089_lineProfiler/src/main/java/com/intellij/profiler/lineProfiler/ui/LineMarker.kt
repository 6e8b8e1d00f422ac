/*
 * Draws a rounded badge holding one line's profiler text at the right edge of the component, with
 * a flame icon before the text when the line is a fire line. Both paintComponent and startX
 * measure the text in the editor's current font and compute the badge's left edge from that width.
 * calculateWidth in the companion returns the width a component needs to fit the badge and its
 * margins. All sizes go through the editor's width scaling, which casts the editor to EditorImpl.
 */
package com.intellij.profiler.lineProfiler.ui

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ex.util.EditorUIUtil
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.profiler.lineProfiler.ProfilerLineProfilerIcons
import com.intellij.ui.ExperimentalUI
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import javax.swing.Icon
import javax.swing.JComponent

internal class LineMarker(
  private val originalLine: Int,
  private val isModified: Boolean,
  private val state: HighlighterState,
  private val editor: Editor
) : JComponent() {
  private val provider = LinesViewProvider(state.lines)
  /**
   * True only when the line is selected and has at least one child call; a null children list
   * counts as false.
   */
  private val isHighlighted
    get() = state.isSelected(originalLine) && state.lines.getChildrenCalls(originalLine)?.isNotEmpty() ?: false

  override fun paintComponent(g: java.awt.Graphics?) {
    super.paintComponent(g)
    g as Graphics2D
    val r = bounds


    // If the provider has no text or no background for the line, nothing is painted.
    val text = provider.getLineText(originalLine) ?: return
    g.color = provider.getBackground(originalLine, isHighlighted, isModified) ?: return
    val font = getCurrentFont(editor)
    g.font = font
    val fm = editor.component.getFontMetrics(font)
    val width = fm.stringWidth(text)

    val hasIcon = state.lines.isFireLine(originalLine)
    val icon = if (hasIcon) EditorUIUtil.scaleIcon(FLAME_ICON, editor as EditorImpl) else null
    val iconWidth = iconWidthWithGap(hasIcon, editor)

    // The badge is inset by vGap at top and bottom, and its width is the text plus hGap on each
    // side plus the icon and its gap.
    val roundRectangle = Rectangle(startX, r.y + vGap, width + 2 * hGap + iconWidth, r.height - 2 * vGap)
    val round = if (ExperimentalUI.isNewUI()) 4.scale() else 2.scale()
    // fillRoundRect takes arc diameters, so the corner radius is doubled.
    g.fillRoundRect(roundRectangle.x, roundRectangle.y, roundRectangle.width, roundRectangle.height, 2 * round, 2 * round)
    if (icon != null) {
      // Centres the icon vertically inside the badge, after the left gap.
      icon.paintIcon(editor.component, g, roundRectangle.x + hGap, roundRectangle.y + roundRectangle.height / 2 - icon.iconHeight / 2)
    }
    // With no text colour, the badge background stays drawn but without text.
    g.color = provider.getTextColor(originalLine, isModified) ?: return
    // Puts the baseline below the badge's middle by two fifths of the font ascent.
    g.drawString(text, roundRectangle.x + hGap + iconWidth, roundRectangle.y + roundRectangle.height / 2 + fm.ascent * 2 / 5)
  }

  val startX: Int
    get() {
      val text = provider.getLineText(originalLine) ?: return 0
      val fm = editor.component.getFontMetrics(getCurrentFont(editor))
      val width = fm.stringWidth(text)
      val iconWidth = iconWidthWithGap(state.lines.isFireLine(originalLine), editor)

      // Right-aligns the badge. Example: bounds x 0 and width 200, text 50, hGap 6, no icon,
      // margin 6 gives 200 - 50 - 12 - 0 - 6 = 132.
      return (bounds.x + bounds.width - width - 2 * hGap - (iconWidth) - hRightMargin)
    }

  private fun Int.scale() = this.scale(editor)

  private val hGap
    get() = 6.scale()

  private val hRightMargin: Int
    get() = 6.scale()

  private val vGap
    get() = 1.scale()

  companion object {

    private val FLAME_ICON: Icon = ProfilerLineProfilerIcons.Flame

    private fun Int.scale(editor: Editor): Int {
      return EditorUIUtil.scaleWidth(this, editor as EditorImpl)
    }

    private fun iconWidthWithGap(hasIcon: Boolean, editor: Editor): Int {
      // Adds 2 units of gap after the icon before scaling; a line without the icon adds 0.
      return if (hasIcon) (FLAME_ICON.iconWidth + 2).scale(editor) else 0
    }

    fun calculateWidth(provider: LinesViewProvider, originalLine: Int, editor: Editor): Int {
      val text = provider.getLineText(originalLine) ?: return 0
      val font = getCurrentFont(editor)
      val fm = editor.component.getFontMetrics(font)
      val width = fm.stringWidth(text)
      val iconWidth = iconWidthWithGap(provider.lines.isFireLine(originalLine), editor)
      val hGap = 6.scale(editor)
      // Adds scaled 4 and 6 units after the badge width; the 6 equals hRightMargin.
      return width + iconWidth + 2 * hGap + 4.scale(editor) + 6.scale(editor)
    }
  }
}
