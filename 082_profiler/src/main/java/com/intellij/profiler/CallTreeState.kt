package com.intellij.profiler

import com.intellij.ide.ui.UISettings
import com.intellij.openapi.components.BaseState
import com.intellij.util.xmlb.annotations.Tag

@Tag("call-tree-ui")
class CallTreeState : BaseState() {
  var showPercentsOfRoot: Boolean by property(true)
  var hideLessOnePercents: Boolean by property(false)
  var showCalleesList: Boolean by property(true)
  /** Chains of calls that the call-tree filters match are shown folded into one row. */
  var filterCalls: Boolean by property(true)
  /**
   * The default follows the IDE preview tab setting at the time the state is first created.
   */
  var navigateToSelected: Boolean by property(UISettings.instance.openInPreviewTabIfPossible)
}
