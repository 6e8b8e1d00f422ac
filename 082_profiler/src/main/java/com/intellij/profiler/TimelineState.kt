/*
 * Persistable timeline UI state with a drag-to-zoom flag that is off by default.
 */
package com.intellij.profiler

import com.intellij.openapi.components.BaseState
import com.intellij.util.xmlb.annotations.Tag

@Tag("timeline-ui")
class TimelineState : BaseState() {
  var dragToChangeZoom by property(false)
}
