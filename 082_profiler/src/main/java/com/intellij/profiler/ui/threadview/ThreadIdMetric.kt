/*
 * Thread-id metric, hidden by default, showing values as "id=<value>", persisted under
 * "threadIdMetric".
 */
package com.intellij.profiler.ui.threadview

import com.intellij.openapi.util.text.NaturalComparator
import com.intellij.profiler.profilerMessage

object ThreadIdMetric: ThreadMetric<String>(), PersistentMetric {
  override val name = profilerMessage("ui.threadlist.metrics.threadId")
  override fun represent(value: String): String = "id=$value"

  /**
   * Natural ordering compares digit runs by number, so "2" sorts before "10".
   */
  override val comparator: Comparator<String> = NaturalComparator.INSTANCE
  override fun isVisibleByDefault(): Boolean = false

  override val persistentName: String = "threadIdMetric"
}
