package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ultimate.hprof.api.MuiInstance

class ObjectViewPanelCreateRightComponentLambdaInlinedCompareByClosure6x1 : Comparator<MuiInstance> {
  /**
   * Orders instances by retained size, smallest first.
   */
  override fun compare(a: MuiInstance, b: MuiInstance) = compareValues(a.retainedSize, b.retainedSize)
}
