/*
 * Persisted setting for whether the run toolbar widget is shown; on by default.
 */
package com.intellij.profiler

import com.intellij.openapi.components.BaseState
import com.intellij.util.xmlb.annotations.Tag

@Tag("run-toolbar-widget")
class RunToolbarWidgetOptions : BaseState() {
  var show by property(true)
}
