/*
 * Adds and selects a tab showing an object view of the instances, titled by the type's simple
 * name.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.openapi.util.text.StringUtil
import com.intellij.profiler.ultimate.hprof.api.MuiInstance

class AddObjectViewTabRunnable(
  private val task: OpenObjectViewTask,
  private val instances: List<MuiInstance>,
) : Runnable {

  override fun run() {
    val typeName = task.type.name ?: "<unknown class>"
    val name = typeName.let {
      // With no dot the index is -1 and the whole name is kept; e.g. java.util.List gives List.
      val i = StringUtil.lastIndexOf(it, '.', 0, it.length)
      it.substring(i + 1)
    }
    task.panel.parent.addTab(ObjectViewPanel(instances, task.panel.snapshot), name, select = true)
  }
}
