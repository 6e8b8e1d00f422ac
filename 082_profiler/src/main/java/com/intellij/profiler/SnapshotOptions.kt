/*
 * Persisted option holding the snapshot folder path as a string.
 */
package com.intellij.profiler

import com.intellij.openapi.components.BaseState
import com.intellij.util.xmlb.annotations.Tag

@Tag("snapshot-options")
class SnapshotOptions : BaseState() {
  var folder by string()
}
