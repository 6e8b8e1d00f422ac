package com.intellij.profiler.ultimate.hprof.ui.sunburst

import com.intellij.openapi.project.Project
import com.intellij.profiler.ultimate.hprof.api.MuiInstance
import com.intellij.profiler.ultimate.hprof.api.MuiSnapshot
import com.intellij.profiler.ultimate.hprof.api.MuiType

/**
 * The panel that SunburstPanel.withModel makes: its diagram model is computed by the given block.
 */
internal class SunburstPanelWithModel<T : MuiType, I : MuiInstance>(
  project: Project,
  private val block: (MuiSnapshot<T, I>) -> SunburstPanelModel
) : SunburstPanel<T, I>(project) {
  override fun doCalculate(dump: MuiSnapshot<T, I>): SunburstPanelModel = block(dump)
}
