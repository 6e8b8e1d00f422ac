/*
 * Persisted profile-during-debug setting; run to cursor is on by default.
 */
package com.intellij.profiler

import com.intellij.openapi.components.BaseState
import com.intellij.util.xmlb.annotations.Tag

@Tag("profile-during-debug")
class ProfileDuringDebugOptions : BaseState() {
  var enableRunToCursor by property(true)
}
