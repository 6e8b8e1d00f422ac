/*
 * Renders profiler call-stack nodes for Java method calls. It builds styled package, class and
 * method fragments, highlights speed-search matches across those fragments, shortens names to fit
 * a flame-chart node and picks color schemes by node kind. styledText is the shared source:
 * getText joins its fragments into the string that speed search matches, and the renderers draw
 * the same fragments. Match offsets therefore line up only while the comment fragment stays last.
 * Nodes that are not Java calls fall back to the parent renderer.
 */
package com.intellij.profiler.ultimate

import com.intellij.openapi.util.TextRange
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CantBeParsedCall
import com.intellij.profiler.model.NativeCall
import com.intellij.profiler.ui.NativeCallStackElementRenderer
import com.intellij.profiler.ui.flamechart.FlameChartColorScheme
import com.intellij.profiler.ultimate.jfr.KotlinInlineJFRMethodCall
import com.intellij.profiler.ultimate.model.BaseJavaCall
import com.intellij.profiler.ultimate.model.BaseJavaMethodCall
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.SimpleTextAttributes.GRAYED_ATTRIBUTES
import com.intellij.ui.SimpleTextAttributes.REGULAR_ATTRIBUTES
import com.intellij.ui.SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES
import com.intellij.ui.speedSearch.SpeedSearchSupply
import com.intellij.ui.speedSearch.SpeedSearchUtil
import com.intellij.util.containers.addIfNotNull

import java.awt.FontMetrics
import java.awt.geom.Rectangle2D

import javax.swing.JComponent

/**
 * This object is responsible for fonts and colors in method nodes.
 */
open class JavaCallStackElementRenderer protected constructor() : NativeCallStackElementRenderer() {
  companion object {
    /**
     * Shared instance; the constructor is protected so subclasses can override the attribute
     * hooks.
     */
    val INSTANCE = JavaCallStackElementRenderer()
  }

  override fun fillTextInsideNode(node: BaseCallStackElement, rect: Rectangle2D, fontMetrics: FontMetrics): String {
    if (node is BaseJavaMethodCall) {
      // If the Java-specific shortening throws, the parent's text is used instead.
      try {
        return fillJavaMethodText(node, rect, fontMetrics)
      }
      catch (e: Exception) {
      }
    }
    return super.fillTextInsideNode(node, rect, fontMetrics)
  }

  override fun getText(node: BaseCallStackElement): String {
    // Joins the fragments without the comment, giving the string whose offsets the highlighted
    // ranges refer to.
    return styledText(node).joinToString("") { it.first }
  }

  override fun getCommentInfo(node: BaseCallStackElement): String? {
    if (node is KotlinInlineJFRMethodCall) {
      return profilerMessage("profiler.kotlin.inline.frame.label")
    }
    return super.getCommentInfo(node)
  }

  override fun appendStackElementInRenderer(node: BaseCallStackElement, label: SimpleColoredComponent, component: JComponent, selected: Boolean) {
    val supply = SpeedSearchSupply.getSupply(component)
    val speedSearchHighlightedRanges = supply?.matchingFragments(getText(node))
    // A null result takes the plain path, which appends each fragment without precomputed ranges.
    if (speedSearchHighlightedRanges == null) {
      for (fragment in styledText(node, withComment = true, selected = selected)) {
        SpeedSearchUtil.appendFragmentsForSpeedSearch(component, fragment.first, fragment.second, selected, label)
      }
      return
    }
    doAppendStackElementInRenderer(node, speedSearchHighlightedRanges, label, selected)
  }

  /**
   * Splits ranges given in whole-text offsets into per-fragment ranges relative to each fragment's
   * start. Ranges must be sorted by start, because takeWhile stops at the first range beyond the
   * fragment. Example: fragments "com.foo." (8 chars) and "Bar.baz" with range [5,10). The first
   * fragment clips it to [5,8) and carries [8,10). The second shifts that by 8 to [0,2).
   */
  fun doAppendStackElementInRenderer(node: BaseCallStackElement, speedSearchHighlightedRanges: Iterable<TextRange>, label: SimpleColoredComponent, selected: Boolean) {
    val ranges = speedSearchHighlightedRanges.toMutableList()

    // Start offset of the current fragment within the joined text.
    var commonOffset = 0
    // Tail of a range that ran past the previous fragment's end.
    var overlappingRangeCopy: TextRange? = null

    for ((text, attrs) in styledText(node, withComment = true, selected = selected)) {
      val applicableRanges = mutableListOf<TextRange>().apply {
        addIfNotNull(overlappingRangeCopy)

        // Ranges starting inside the current fragment are moved from the pending list to this fragment
        val takeWhile = ranges.takeWhile {
          it.startOffset < commonOffset + text.length
        }
        ranges.removeAll(takeWhile)

        addAll(takeWhile)
      }.toMutableList()

      // Only the last taken range can cross the boundary. Because the check uses >=, a range
      // ending exactly there also carries an empty [end,end) range forward.
      val lastMaybeOverlappingRange = applicableRanges.lastOrNull()?.takeIf { it.endOffset >= commonOffset + text.length }
      if (lastMaybeOverlappingRange != null) {
        applicableRanges[applicableRanges.lastIndex] = TextRange(lastMaybeOverlappingRange.startOffset, commonOffset + text.length)
        overlappingRangeCopy = TextRange(commonOffset + text.length, lastMaybeOverlappingRange.endOffset)
      }
      else {
        overlappingRangeCopy = null
      }

      val applicableRangesShifted = applicableRanges.map { it.shiftLeft(commonOffset) }

      // Advanced only after shifting, so shifts use this fragment's own start.
      commonOffset += text.length

      SpeedSearchUtil.appendSpeedSearchColoredFragments(label, text, applicableRangesShifted, attrs, selected)
    }
  }

  /**
   * Example: package "java.util", class "HashMap", method "get" yields "java.util." regular, then
   * "HashMap.get" bold, then argument types regular if known. With no class only the method name
   * is added. The comment gets two leading spaces and is grayed unless selected.
   */
  private fun styledText(node: BaseCallStackElement, withComment: Boolean = false, selected: Boolean = false): List<Pair<String, SimpleTextAttributes>> {
    val result = mutableListOf<Pair<String, SimpleTextAttributes>>()
    if (node is BaseJavaMethodCall) {
      if (node.fullPackageName.isNotEmpty()) {
        result.add(node.fullPackageName + "." to getRegularAttributes(node))
      }
      if (node.className.isNotEmpty()) {
        result.add(node.className + "." + node.methodName to getBoldAttributes(node))
        if (node.argumentTypes != null) {
          result.add(node.argumentTypesString() to getRegularAttributes(node))
        }
      }
      else {
        result.add(node.methodName to getRegularAttributes(node))
      }

      if (withComment) {
        getCommentInfo(node)?.let { comment ->
          result.add("  " + comment to (if (selected) REGULAR_ATTRIBUTES else GRAYED_ATTRIBUTES))
        }
      }

    }
    else {
      result.add(node.fullName() to REGULAR_ATTRIBUTES)
    }
    return result
  }

  /**
   * Overridable hooks for the regular and bold styles of Java fragments.
   */
  open fun getRegularAttributes(node: BaseCallStackElement): SimpleTextAttributes = REGULAR_ATTRIBUTES

  open fun getBoldAttributes(node: BaseCallStackElement): SimpleTextAttributes = REGULAR_BOLD_ATTRIBUTES

  override fun getColorScheme(node: BaseCallStackElement): FlameChartColorScheme {
    return when (node) {
      is BaseJavaCall ->
        JavaFlameChartColorScheme.PROJECT
      is NativeCall, is CantBeParsedCall ->
        JavaFlameChartColorScheme.NATIVE
      else ->
        super.getColorScheme(node)
    }
  }

  override fun getRootColorScheme(): FlameChartColorScheme {
    return JavaFlameChartColorScheme.ROOT
  }

  /**
   * If the node is too narrow to display whole name,
   * we try to compress it somehow.
   */
  private fun fillJavaMethodText(node: BaseJavaMethodCall, rect: Rectangle2D, fontMetrics: FontMetrics): String {
    // Tries shorter forms in turn and returns the first that is strictly narrower than the node
    // width minus the comment width plus 5. Example: "java.util.HashMap.get", then
    // "j.u.HashMap.get", then "HashMap.get", then "get".
    val maxWidth = rect.width
    var actualMaxWidth = maxWidth

    val commentInfo = getCommentInfo(node)
    val commentMargin = if (commentInfo != null) {
      fontMetrics.stringWidth(commentInfo) + 5
    }
    else 0
    actualMaxWidth -= commentMargin

    val originalMethodName = node.methodName

    val fullName = buildString(node.fullPackageName, node.className, originalMethodName)
    if (fontMetrics.stringWidth(fullName) < actualMaxWidth) {
      return fullName
    }

    // exact -> acronym
    val shortPkg = node.fullPackageName.split('.').joinToString(".") { it.first().lowercaseChar().toString() }

    val pkgShort = buildString(shortPkg, node.className, originalMethodName)
    if (fontMetrics.stringWidth(pkgShort) < actualMaxWidth) {
      return pkgShort
    }

    val clsShort = buildString("", node.className, originalMethodName)
    if (fontMetrics.stringWidth(clsShort) < actualMaxWidth) {
      return clsShort
    }

    val methodShort = buildString("", "", originalMethodName)
    // Only the first three characters are measured, against the full width, so the returned name
    // may overflow the node. An empty string is returned if even they don't fit.
    if (fontMetrics.stringWidth(methodShort.take(3)) < maxWidth) {
      // we do not leave space for comment in this case
      return methodShort
    }

    return ""
  }

  /**
   * Empty parts are skipped along with their dots.
   */
  private fun buildString(pkg: String, cls: String, method: String): String {
    return java.lang.StringBuilder().apply {
      if (pkg.isNotEmpty()) {
        append(pkg)
        append(".")
      }
      if (cls.isNotEmpty()) {
        append(cls)
        append(".")
      }
      append(method)
    }.toString()
  }
}
