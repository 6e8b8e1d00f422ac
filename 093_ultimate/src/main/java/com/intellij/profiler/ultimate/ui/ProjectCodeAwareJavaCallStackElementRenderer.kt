/*
 * Styles call stack entries by where they come from. Non-Java elements get the native colour and
 * greyed text. Java calls that the detector's fast check reports as project code get the project
 * colour and regular text. All other Java calls get the library colour and greyed text.
 */
package com.intellij.profiler.ultimate.ui

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.ui.flamechart.FlameChartColorScheme
import com.intellij.profiler.ultimate.JavaCallStackElementRenderer
import com.intellij.profiler.ultimate.JavaFlameChartColorScheme
import com.intellij.profiler.ultimate.model.BaseJavaMethodCall
import com.intellij.ui.SimpleTextAttributes

class ProjectCodeAwareJavaCallStackElementRenderer(
  private val projectCodeDetector: JavaProjectCodeDetector
) : JavaCallStackElementRenderer() {

  /**
   * Three-way choice: a non-Java element gives NATIVE, a project call gives PROJECT, and any other
   * Java call gives LIBRARY.
   */
  override fun getColorScheme(node: BaseCallStackElement): FlameChartColorScheme =
    if (node !is BaseJavaMethodCall)
      JavaFlameChartColorScheme.NATIVE
    else {
      if (projectCodeDetector.isInProjectFast(node)) {
        JavaFlameChartColorScheme.PROJECT
      }
      else JavaFlameChartColorScheme.LIBRARY
    }

  /**
   * Non-Java elements are greyed the same way as library calls, so only project code is drawn in
   * normal text.
   */
  override fun getRegularAttributes(node: BaseCallStackElement): SimpleTextAttributes =
    if (node !is BaseJavaMethodCall) {
      SimpleTextAttributes.GRAYED_ATTRIBUTES
    } else {
      if (projectCodeDetector.isInProjectFast(node)) {
        SimpleTextAttributes.REGULAR_ATTRIBUTES
      } else SimpleTextAttributes.GRAYED_ATTRIBUTES
    }

  /**
   * Mirrors getRegularAttributes, using the bold attribute sets instead.
   */
  override fun getBoldAttributes(node: BaseCallStackElement): SimpleTextAttributes =
    if (node !is BaseJavaMethodCall) {
      SimpleTextAttributes.GRAYED_BOLD_ATTRIBUTES
    } else {
      if (projectCodeDetector.isInProjectFast(node)) {
        SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES
      } else SimpleTextAttributes.GRAYED_BOLD_ATTRIBUTES
    }
}
