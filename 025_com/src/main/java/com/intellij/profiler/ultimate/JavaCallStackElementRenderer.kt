/*
 * Renders Java and native stack frames in the profiler's call tree and flame chart. styledText
 * splits a frame into styled pieces, getText joins them into the plain string that speed search
 * matches against, and doAppendStackElementInRenderer maps the matched ranges back onto those
 * pieces. fillTextInsideNode shortens a Java name step by step until it fits a flame-chart box,
 * and getColorScheme picks colours by frame kind or by native frame type.
 */
package com.intellij.profiler.ultimate

import com.intellij.openapi.util.TextRange
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CantBeParsedCall
import com.intellij.profiler.model.NativeCall
import com.intellij.profiler.ui.NativeCallStackElementRenderer
import com.intellij.profiler.ui.flamechart.ColorType
import com.intellij.profiler.ui.flamechart.FlameChartColorScheme
import com.intellij.profiler.ui.flamechart.FlameChartColors
import com.intellij.profiler.ultimate.async.FRAME_TYPE_CPP
import com.intellij.profiler.ultimate.async.FRAME_TYPE_KERNEL
import com.intellij.profiler.ultimate.async.FRAME_TYPE_NATIVE
import com.intellij.profiler.ultimate.model.BaseJavaCall
import com.intellij.profiler.ultimate.model.BaseJavaMethodCall
import com.intellij.ui.JBColor
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.speedSearch.SpeedSearchSupply
import com.intellij.ui.speedSearch.SpeedSearchUtil
import com.intellij.util.containers.addIfNotNull
import java.awt.Color
import java.awt.FontMetrics
import java.awt.geom.Rectangle2D
import javax.swing.JComponent

open class JavaCallStackElementRenderer protected constructor() : NativeCallStackElementRenderer() {
  companion object {
    /**
     * The constructor is protected, so code outside subclasses uses this shared instance.
     */
    val INSTANCE = JavaCallStackElementRenderer()
  }

  override fun fillTextInsideNode(node: BaseCallStackElement, rect: Rectangle2D, fontMetrics: FontMetrics): String {
    return if (node is BaseJavaMethodCall) {
      // Any exception while shortening falls back to the parent's text. An empty package name, for
      // example, makes the short-package step throw when the full name does not fit.
      try {
        fillJavaMethodText(node, rect, fontMetrics)
      }
      catch (e: Exception) {
        super.fillTextInsideNode(node, rect, fontMetrics)
      }
    }
    else
      super.fillTextInsideNode(node, rect, fontMetrics)
  }

  override fun getText(node: BaseCallStackElement): String {
    // The pieces are joined with no separator, so offsets in this string line up with offsets
    // across the pieces used for highlighting.
    return styledText(node).joinToString("") { (part) -> part }
  }

  override fun appendStackElementInRenderer(node: BaseCallStackElement, label: SimpleColoredComponent, component: JComponent, selected: Boolean) {
    val supply = SpeedSearchSupply.getSupply(component)
    // The supply is null when the component has no speed search. In that case each piece is
    // appended with only the plain speed-search handling.
    val speedSearchRanges = supply?.matchingFragments(getText(node))

    if (speedSearchRanges == null) {
      styledText(node).forEach { (text, attr) ->
        SpeedSearchUtil.appendFragmentsForSpeedSearch(
          component, text, attr, selected, label)
      }
    }
    else {
      doAppendStackElementInRenderer(node, speedSearchRanges, label, selected)
    }
  }

  /**
   * Ranges use offsets in the joined text and must be sorted by start, since takeWhile stops at
   * the first range that starts beyond the current piece. Example: with pieces "com.foo." (8
   * chars) and "Bar.baz" and the range 6..10, the first piece gets 6..8 and carries 8..10 forward.
   * The second piece then shifts that range by 8 to 0..2, which highlights "Ba".
   */
  fun doAppendStackElementInRenderer(node: BaseCallStackElement,
                                     speedSearchHighlightedRanges: Iterable<TextRange>,
                                     label: SimpleColoredComponent,
                                     selected: Boolean) {
    val ranges = speedSearchHighlightedRanges.toMutableList()
    var accumOffset = 0
    var overlappingFromPreviousStep: TextRange? = null

    styledText(node).forEach { (text, attr) ->
      val rangesForText = mutableListOf<TextRange>()
      rangesForText.addIfNotNull(overlappingFromPreviousStep) // Apply overflowed range from the previous text fragment firstly
      rangesForText.addAll(ranges
                             .takeWhile { it.startOffset < accumOffset + text.length }
                             .apply { ranges.removeAll(this) }) // Move ranges starting inside this fragment out of the pending list

      // Only the last collected range is checked for crossing the end of the piece.
      val lastRangeToCheckForOverlapping = rangesForText.lastOrNull()

      // Highlight range overlaps a few tokens
      if (lastRangeToCheckForOverlapping != null && lastRangeToCheckForOverlapping.endOffset >= accumOffset + text.length) {
        rangesForText[rangesForText.lastIndex] = TextRange(lastRangeToCheckForOverlapping.startOffset, accumOffset + text.length) // limit the current range end by the end of the current text
        overlappingFromPreviousStep = TextRange(accumOffset + text.length, lastRangeToCheckForOverlapping.endOffset) // overflow range to the next text fragment
      }
      else {
        overlappingFromPreviousStep = null
      }

      // Bring ranges to the text fragment's scope
      val currentTextRanges = rangesForText.map { it.shiftLeft(accumOffset) }

      accumOffset += text.length
      SpeedSearchUtil.appendSpeedSearchColoredFragments(label, text, currentTextRanges, attr, selected)
    }
  }

  /**
   * For a Java method with a class, this gives "pkg." regular, "Class.method" bold, and the
   * argument types regular when they are non-null. Without a class, it gives only the method name,
   * regular. Any other node gives its whole full name, regular.
   */
  private fun styledText(node: BaseCallStackElement): List<Pair<String, SimpleTextAttributes>> {
    val result = ArrayList<Pair<String, SimpleTextAttributes>>()

    if (node is BaseJavaMethodCall) {
      if (node.fullPackageName.isNotEmpty()) {
        result.add(Pair(node.fullPackageName + ".", SimpleTextAttributes.REGULAR_ATTRIBUTES))
      }

      if (node.className.isNotEmpty()) {
        result.add(Pair(node.className + "." + node.methodName, SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES))

        if (node.argumentTypes != null) {
          result.add(Pair(node.argumentTypesString(), SimpleTextAttributes.REGULAR_ATTRIBUTES))
        }
      }
      else {
        result.add(Pair(node.methodName, SimpleTextAttributes.REGULAR_ATTRIBUTES))
      }
    }
    else {
      result.add(Pair(node.fullName(), SimpleTextAttributes.REGULAR_ATTRIBUTES))
    }

    return result
  }

  /**
   * BaseJavaCall is checked first, so Java frames always get the Java colours. Native and unparsed
   * frames are coloured by their type string.
   */
  override fun getColorScheme(node: BaseCallStackElement): FlameChartColorScheme {
    return when {
      node is BaseJavaCall -> FlameChartColors.JAVA
      node is NativeCall -> getColorScheme(node.type)
      node is CantBeParsedCall -> getColorScheme(node.type)
      else -> super.getColorScheme(node)
    }
  }

  /**
   * Unknown type strings fall back to the same native scheme as FRAME_TYPE_NATIVE.
   */
  private fun getColorScheme(type: String): FlameChartColorScheme {
    return when (type) {
      FRAME_TYPE_NATIVE -> FlameChartColors.NATIVE
      FRAME_TYPE_CPP -> CPP
      FRAME_TYPE_KERNEL -> KERNEL
      else -> FlameChartColors.NATIVE
    }
  }

  /**
   * This uses the native colours but as a separately named scheme.
   */
  private object CPP : FlameChartColors.ChartColor2ColorScheme("Cpp") {
    override fun produce(type: ColorType) = FlameChartColors.NATIVE.color(type)
  }

  /**
   * This keeps the native colour's saturation and brightness but sets the hue to the fixed
   * fraction 0.63.
   */
  private object KERNEL : FlameChartColors.ChartColor2ColorScheme("Kernel") {
    override fun produce(type: ColorType): JBColor {
      val baseColor = FlameChartColors.NATIVE.color(type)
      val basicHsb = Color.RGBtoHSB(baseColor.red, baseColor.green, baseColor.blue, null)
      val sectionGreen = 0.63f
      val demandedRgb = Color.HSBtoRGB(sectionGreen, basicHsb[1], basicHsb[2])

      // The same value is used for both the light and the dark theme.
      return JBColor(demandedRgb, demandedRgb)
    }
  }

  /**
   * Tries ever shorter forms and returns the first whose pixel width is strictly under the box
   * width minus 4. Example, for package "com.intellij", class "Foo" and method "bar":
   * "com.intellij.Foo.bar" plus the argument text, then "c.i.Foo.bar" plus it, then "c.i.Foo.bar",
   * "Foo.bar", "bar", and finally "...".
   */
  private fun fillJavaMethodText(node: BaseJavaMethodCall, rect: Rectangle2D, fontMetrics: FontMetrics): String {
    val methodNameWidthLimit = rect.width - 4 // Making right side gap
    val methodNameFull = node.argumentTypesString()
    val fullName = buildString(node.fullPackageName, node.className, node.methodName, methodNameFull)

    if (fontMetrics.stringWidth(fullName) < methodNameWidthLimit) {
      return fullName
    }

    val arrayOfPackageParts = node.fullPackageName.split('.')
    // Each package segment is cut to its first character in lowercase. An empty segment makes
    // first() throw, and fillTextInsideNode catches that.
    val shortPackageName = arrayOfPackageParts.map { it.first().lowercaseChar() }.joinToString(".")
    val shortName = buildString(shortPackageName, node.className, node.methodName, methodNameFull)

    if (fontMetrics.stringWidth(shortName) < methodNameWidthLimit) {
      return shortName
    }

    val shortNameWithoutArgs = buildString(shortPackageName, node.className, node.methodName, "")

    if (fontMetrics.stringWidth(shortNameWithoutArgs) < methodNameWidthLimit) {
      return shortNameWithoutArgs
    }

    val nameWithoutArgsWithoutPackage = buildString("", node.className, node.methodName, "")

    if (fontMetrics.stringWidth(nameWithoutArgsWithoutPackage) < methodNameWidthLimit) {
      return nameWithoutArgsWithoutPackage
    }

    val nameTooShort = buildString("", "", node.methodName, "")

    if (fontMetrics.stringWidth(nameTooShort) < methodNameWidthLimit) {
      return nameTooShort
    }

    val nameIsDots = buildString("", "", "...", "")

    if (fontMetrics.stringWidth(nameIsDots) < methodNameWidthLimit) {
      return nameIsDots
    }

    // An empty string means not even "..." fits, so the box shows no text.
    return ""
  }

  /**
   * Empty package or class parts are left out together with their dots. methodNameFull is appended
   * straight after the method name with no separator.
   */
  private fun buildString(fullPackageName: String, className: String, methodName: String, methodNameFull: String): String {
    return with(StringBuilder()) {
      if (fullPackageName.isNotEmpty()) {
        append(fullPackageName).append(".")
      }
      if (className.isNotEmpty()) {
        append(className).append(".")
      }
      append(methodName)
      append(methodNameFull)
      toString()
    }
  }
}
