/*
 * Provides helpers for the line profiler UI: it formats a fraction as a rounded percentage,
 * derives a slightly smaller font from the editor's plain scheme font, and opens the source of a
 * profiled method. Navigation builds a JavaMethodCall from the hit's class and method data and
 * passes it to background navigation, with a dumb-mode notification as the fallback.
 */
package com.intellij.profiler.lineProfiler.ui

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.colors.EditorFontType
import com.intellij.openapi.project.DumbModeBlockedFunctionality
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.profiler.lineProfiler.data.ClassAndMethodWithHits
import com.intellij.profiler.navigateToSourceInBackground
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.model.JavaMethodCall
import com.intellij.ui.awt.RelativePoint
import java.awt.Font
import java.awt.Point
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Takes a fraction, not a percentage, and rounds to the nearest whole number, so 0.456f gives
 * "46%".
 */
@NlsSafe
fun formatPercent(percent: Float): String = "${(percent * 100).roundToInt()}%"

fun getCurrentFont(editor: Editor): Font {
  val editorFont = editor.colorsScheme.getFont(EditorFontType.PLAIN)
  val editorFontSize = editorFont.size2D

  // Makes the font one point smaller, but never below size 1, so 13 becomes 12 and 1.5 becomes 1.
  return editorFont.deriveFont(max(1f, editorFontSize - 1f))
}

fun navigate(child: ClassAndMethodWithHits, project: Project, point: Point) {
  val call = JavaMethodCall(
      child.clazz.packageName,
      child.clazz.className,
      child.method.methodName,
      false,
      child.method.methodDescriptor
    )
    // Shown instead of navigating while indexing is in progress
    val onDumb = {
      DumbService.getInstance(project).showDumbModeNotificationForFunctionality(
        profilerMessage("jfr.ui.timeline.stacktrace.navigation.not.available"),
        DumbModeBlockedFunctionality.LineProfiler)
    }
    // Wraps the screen coordinates as a RelativePoint to anchor the navigation.
    navigateToSourceInBackground(project, call, RelativePoint.fromScreen(point), onDumb)
}
