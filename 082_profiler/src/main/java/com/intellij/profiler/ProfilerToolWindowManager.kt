/*
 * Builds profiler tab titles from a format setting and a start time, and finds the tool window tab
 * whose panel belongs to a given profiler process. formatTabName chooses a base name first, then
 * makes it unique against existingNames.
 */
package com.intellij.profiler

import com.intellij.openapi.util.Clock
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.wm.ToolWindow
import com.intellij.profiler.api.ProfilerProcess
import com.intellij.ui.content.Content
import com.intellij.util.text.DateFormatUtil
import com.intellij.util.text.UniqueNameGenerator
import java.util.Calendar

@NlsSafe
internal fun formatTabName(
  format: CommonProfilerUiOptions.TabNameFormat,
  defaultName: String,
  time: Long,
  existingNames: Collection<String> = listOf()
): String {
  val tabName = when (format) {
    CommonProfilerUiOptions.TabNameFormat.DEFAULT -> defaultName
    CommonProfilerUiOptions.TabNameFormat.ABSOLUTE_TIME -> {
      // A time of zero or less means no start time is known, so the default name is kept.
      if (time > 0) DateFormatUtil.formatDateTime(time) else defaultName
    }
    CommonProfilerUiOptions.TabNameFormat.SHORT_TIME -> {
      if (time > 0) {
        if (isToday(time)) {
          DateFormatUtil.formatTime(time)
        }
        else {
          DateFormatUtil.formatDateTime(time)
        }
      }
      else {
        defaultName
      }
    }
  }

  // A name that is already taken gets a counter in parentheses, in the form "name (n)".
  return UniqueNameGenerator.generateUniqueName(tabName, "", "", " (", ")") { name -> !existingNames.contains(name) }
}

private fun isToday(time: Long): Boolean {
  // The one Calendar is read at the current time before it is moved to the given time, so this
  // order of reads matters.
  val c = Calendar.getInstance().also { c -> c.timeInMillis = Clock.getTime() }
  val (currentYear, currentDayOfYear) = c.get(Calendar.YEAR) to c.get(Calendar.DAY_OF_YEAR)
  val (year, dayOfYear) = c.also { c.timeInMillis = time }.let {
    c.get(Calendar.YEAR) to c.get(Calendar.DAY_OF_YEAR)
  }

  return currentYear == year && currentDayOfYear == dayOfYear
}

fun findToolWindowContent(tw: ToolWindow, profilerProcess: ProfilerProcess<*>): Content? {
  val contents = tw.contentManager.contents
  return contents.find() { (it.component as? ProfilerProcessPanel)?.profilerProcess == profilerProcess }
}
