/*
 * Persists the call tree view's toggles under the call-tree-ui tag, each starting from the default
 * passed to property.
 */
package com.intellij.profiler

import com.intellij.ide.ui.UISettings
import com.intellij.openapi.components.BaseState
import com.intellij.util.xmlb.annotations.Tag

@Tag("call-tree-ui")
class CallTreeState : BaseState() {
  var showPercentsOfRoot by property(true)
  var hideLessOnePercents by property(false)
  var showCalleesList by property(true)
  /**
   * The default is read from the global UI settings when this state is created.
   */
  var navigateToSelected by property(UISettings.getInstance().openInPreviewTabIfPossible)
}
