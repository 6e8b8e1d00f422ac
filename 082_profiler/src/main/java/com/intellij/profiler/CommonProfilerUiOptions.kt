/*
 * Holds the profiler's persisted UI settings in one BaseState, where each delegated property
 * tracks changes for serialization and nested state objects group the settings for the call tree,
 * flame graph, timeline, snapshots, processes, threads and toolbar.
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
   * Each constant carries a localized tab title, resolved once when the enum class is initialized.
   */
  enum class TabNameFormat constructor(val formatName: @NlsContexts.TabTitle String) {
    DEFAULT(profilerMessage("ui.tab.format.default")),
    ABSOLUTE_TIME(profilerMessage("ui.tab.format.absolute.time")),
    SHORT_TIME(profilerMessage("ui.tab.format.short.time")),
  }
}
