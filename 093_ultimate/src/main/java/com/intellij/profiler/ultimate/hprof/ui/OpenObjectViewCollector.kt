/*
 * Visitor that collects a type's instances for an object view and reports progress on the
 * indicator. It keeps its own limit and comparator for progress and truncation; the base class
 * takes the other three constructor values. When the limit cuts the list short, it appends a stub
 * row naming how many results are shown.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.profiler.ultimate.hprof.api.MuiInstance
import com.intellij.profiler.ultimate.hprof.api.MuiStub
import com.intellij.profiler.ultimate.hprof.api.MuiType
import com.intellij.profiler.ultimate.hprof.api.visitors.MuiVisitorWithComparator

class OpenObjectViewCollector(
  private val task: OpenObjectViewTask,
  private val limit: Int,
  private val comparator: Comparator<MuiInstance>?,
  private val indicator: ProgressIndicator,
  typeInitializer: MuiType, depthInitializer: Int, superComparator: Comparator<MuiInstance>?,
) : MuiVisitorWithComparator<MuiInstance>(typeInitializer, depthInitializer, superComparator) {
  var counter = 0

  override fun accept(value: MuiInstance): Boolean {
    // progress is computed from the count before this instance
    var fraction = 100 * counter++ / task.type.instanceCount / 100.0
    // The fraction is first computed in whole percents by integer math: 37 of 1,000 instances
    // gives 3700/1000 = 3, so 0.03. With limit 100 and no comparator it is scaled by 1000/100 to
    // 0.3.
    if (limit > 0 && comparator == null) {
      fraction *= task.type.instanceCount.toDouble() / limit
    }
    indicator.fraction = fraction
    return super.accept(value)
  }

  override fun postVisit() {
    // Adds the stub only when a limit exists, the result reached it and the limit is not the
    // type's full count; with a limit of 100,000 it reads "<Shown first 100,000 results>".
    if (limit > 0 && limit <= result.size && limit != task.type.instanceCount) {
      @Suppress("UNCHECKED_CAST")
      val list = result as MutableList<MuiInstance>
      list.add(MuiStub(String.format("<Shown first %,d results>", limit)))
    }
  }
}
