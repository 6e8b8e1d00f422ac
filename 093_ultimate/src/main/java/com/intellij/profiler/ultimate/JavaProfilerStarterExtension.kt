/*
 * Extension point through which plugins declare which run profiles a Java profiler can start for;
 * support for non-local targets is off unless overridden.
 */
package com.intellij.profiler.ultimate

import com.intellij.execution.configurations.RunProfile
import com.intellij.openapi.extensions.ExtensionPointName

abstract class JavaProfilerStarterExtension {
  companion object {
    val EP_NAME = ExtensionPointName<JavaProfilerStarterExtension>("com.intellij.profiler.javaProfilerStarterExtension")
  }

  open val supportsNonLocalTarget: Boolean = false

  abstract fun canRun(profile: RunProfile): Boolean
}
