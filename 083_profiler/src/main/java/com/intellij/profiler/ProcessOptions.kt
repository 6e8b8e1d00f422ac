/*
 * Persisted settings for the process tab: filtering development tools is on by default,
 * highlighting IDE processes is off.
 */
package com.intellij.profiler

import com.intellij.openapi.components.BaseState
import com.intellij.util.xmlb.annotations.Tag

@Tag("process-tab")
class ProcessOptions : BaseState() {
  var filterDevelopmentTools by property(true)
  var highlightIdeProcesses by property(false)
}
