/*
 * Persisted snapshot folder path; null when none has been set.
 */
package com.intellij.profiler

import com.intellij.openapi.components.BaseState
import com.intellij.util.xmlb.annotations.Tag

@Tag("snapshot-options")
class SnapshotOptions : BaseState() {
  var folder: String? by string()
}
