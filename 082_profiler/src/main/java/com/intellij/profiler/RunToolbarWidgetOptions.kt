/*
 * Persisted flag, default true, for showing the run toolbar widget.
 */
package com.intellij.profiler

import com.intellij.openapi.components.BaseState
import com.intellij.util.xmlb.annotations.Tag

@Tag("run-toolbar-widget")
class RunToolbarWidgetOptions : BaseState() {
  var show by property(true)
}
