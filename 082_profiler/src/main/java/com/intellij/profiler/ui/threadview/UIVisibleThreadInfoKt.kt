/*
 * Extension shorthand that builds a UIVisibleThreadInfo for this thread.
 */
package com.intellij.profiler.ui.threadview

import com.intellij.profiler.model.ThreadInfo

internal fun ThreadInfo.asUIThread(primaryMetric: ThreadMetricValue<*>? = null): UIVisibleThreadInfo {
  return UIVisibleThreadInfo.from(this, primaryMetric)
}
