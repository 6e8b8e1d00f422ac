/*
 * Background task that collects the instances of one type from the panel's snapshot with
 * OpenObjectViewCollector and shows determinate progress. It then passes the collected list to
 * AddObjectViewTabRunnable on the UI thread to open a tab.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.profiler.ultimate.hprof.api.MuiInstance
import com.intellij.profiler.ultimate.hprof.api.MuiType
import com.intellij.profiler.ultimate.hprof.api.MuiTypes
import com.intellij.profiler.ultimate.profilerMessage

class OpenObjectViewTask internal constructor(
  internal val panel: ClassHistogramPanel<*, *>,
  internal val type: MuiType,
  project: Project,
  title: String,
  canBeCancelled: Boolean
) : Task.Backgroundable(project, title, canBeCancelled) {

  override fun run(indicator: ProgressIndicator) {
    indicator.isIndeterminate = false
    indicator.text = profilerMessage("hprof.status.objects")

    val idOfClassClass = panel.snapshot.getIdOfType(MuiTypes.CLASS)
    val objectClassId = type.id

    // Ordinary non-array types keep visiting order. Arrays and the Class type itself are sorted by
    // instance size, with ties broken by element count, both largest first because of reversed.
    val comparator: Comparator<MuiInstance>? =
      if (objectClassId != idOfClassClass && !type.isArray) {
        null
      } else {
        ThenByElementCountComparator(InstanceSizeComparator<MuiInstance>())
          .reversed()
      }
    // For the Class type the limit is that type's full instance count as the snapshot reports it;
    // every other type is capped at 100,000.
    val instanceCount = if (idOfClassClass == objectClassId) panel.snapshot.getTypeById(idOfClassClass)!!.instanceCount else 100_000

    // The same count goes in as the collector's limit and as its depth argument, and the same
    // comparator is passed twice.
    val collector = OpenObjectViewCollector(this, instanceCount, comparator, indicator, type, instanceCount, comparator)
    panel.snapshot.forEachInstance(type, collector)
    val objects = collector.result

    // The tab is created through invokeLater because Swing components must be built on the event
    // dispatch thread, not on this background thread.
    ApplicationManager.getApplication().invokeLater(AddObjectViewTabRunnable(this, objects))
  }
}
