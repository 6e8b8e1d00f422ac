/*
 * Groups all profiler UI settings into one persistent state, nesting each view's own state object
 * as a property built from a fresh default instance. Changes made inside a nested state are stored
 * with this object.
 */
package com.intellij.profiler

import com.intellij.openapi.components.BaseState
import com.intellij.openapi.util.NlsContexts

class CommonProfilerUiOptions : BaseState() {

  var tabNameFormat by enum(TabNameFormat.DEFAULT)

  var callTreeState by property(CallTreeState())

  var flameGraphState by property(FlameGraphState())

  var timelineState by property(TimelineState())

  var snapshotOptions by property(SnapshotOptions())

  var processOptions by property(ProcessOptions())

  var threadListOptions by property(ThreadListOptions())

  var runToolbarWidgetOptions by property(RunToolbarWidgetOptions())

  var profileDuringDebugOptions by property(ProfileDuringDebugOptions())


  /**
   * Each format's display name is localized through profilerMessage when the enum is initialized.
   */
  enum class TabNameFormat(@NlsContexts.TabTitle val formatName: String) {
    DEFAULT(profilerMessage("ui.tab.format.default")),
    ABSOLUTE_TIME(profilerMessage("ui.tab.format.absolute.time")),
    SHORT_TIME(profilerMessage("ui.tab.format.short.time")),
  }
}
