/*
 * Supplies the default way to turn call stack elements into text, colors and comments for flame
 * charts and call trees. Subclasses override single methods. getText feeds both the node text and
 * the speed-search label, so changing it changes both. Empty uses every default: full name, Java
 * scheme, parent root scheme, no comment and no preprocessor.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.util.NlsSafe
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.ui.flamechart.FlameChartColorScheme
import com.intellij.profiler.ui.flamechart.FlameChartColors
import com.intellij.profiler.ui.flamegraph.FlameChartColorsPreprocessor
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.speedSearch.SpeedSearchUtil
import java.awt.FontMetrics
import java.awt.geom.Rectangle2D
import javax.swing.JComponent
import org.jetbrains.annotations.Nls

abstract class BaseCallStackElementRenderer {

  companion object {
    const val LEFT_MARGIN_PX = 0
    const val GROUP_MARGIN_PX = 5
    const val COMMENT_MARGIN_PX = 5
    const val SHORTEST_LENGTH = 3
  }

  open fun fillTextInsideNode(node: BaseCallStackElement, rect: Rectangle2D, fontMetrics: FontMetrics): String {
    val text = getText(node)
    val shortText = text.take(SHORTEST_LENGTH)
    // The full text is returned when its first three characters fit the rect width minus the left
    // margin, otherwise nothing is drawn. For example, if "abc" measures 18 px in a 20 px rect,
    // the whole name is returned. Names shorter than three characters are measured whole.
    return if (fontMetrics.stringWidth(shortText) < rect.width - LEFT_MARGIN_PX)
      text
    else ""
  }

  @NlsSafe
  open fun getText(node: BaseCallStackElement): String = node.fullName()

  open fun appendStackElementInRenderer(
    node: BaseCallStackElement,
    label: SimpleColoredComponent,
    component: JComponent,
    selected: Boolean
  ) {
    // Matches of the active speed search in the text are highlighted within the label.
    SpeedSearchUtil.appendFragmentsForSpeedSearch(component, getText(node), SimpleTextAttributes.REGULAR_ATTRIBUTES, selected, label)
  }

  open fun getColorScheme(node: BaseCallStackElement): FlameChartColorScheme = FlameChartColors.JAVA
  open fun getRootColorScheme(): FlameChartColorScheme = FlameChartColors.PARENT
  @Nls
  open fun getCommentInfo(node: BaseCallStackElement): String? = null

  /**
   * @param text fully qualified method name
   * @param separator string used as a package separator, e.g. "." for Java
   */
  protected fun classPartsAndMethod(@NlsSafe text: String,
                                    @NlsSafe separator: String): Pair<List<String>, String> {
    // The split is on the literal separator, so "a.b.C.m" with "." gives (["a","b","C"], "m").
    // Text without the separator gives an empty list and the whole text as the method.
    val parts = text.split(separator)
    return parts.dropLast(1) to parts.last()
  }

  open fun colorsPreprocessor(): FlameChartColorsPreprocessor<CallTreeNode<BaseCallStackElement>>? = null


  object Empty : BaseCallStackElementRenderer()
}
