/*
 * Persists the flame graph view's toggles under the flame-graph-ui tag, each starting from its
 * given default.
 */
package com.intellij.profiler

import com.intellij.openapi.components.BaseState
import com.intellij.util.xmlb.annotations.Tag

@Tag("flame-graph-ui")
class FlameGraphState : BaseState() {
  var stickyText by property(true)
  var focusOnSearch by property(false)
  var icicleGraph by property(false)
  var filterSlider by property(false)
  var experimentalStyleForNewUi by property(false)
  var navigateWithSingleClick by property(true)
}
