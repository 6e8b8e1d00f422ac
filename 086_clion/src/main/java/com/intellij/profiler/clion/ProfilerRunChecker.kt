package com.intellij.profiler.clion

import com.intellij.execution.configurations.RunProfile
import com.intellij.openapi.extensions.ExtensionPointName


/**
 * Determines if profiler can be run for given configuration
 */
interface ProfilerRunChecker {
  /**
   * Determines if profiler can be run for given configuration
   */
  fun canRun(profile: RunProfile): Boolean {
    // One checker must both have a usable backend and accept the profile.
    return (isPerfProfilerCanBeUsed() || isDTraceProfilerCanBeUsed()) && isProfilerCompatible(profile)
  }
  fun isPerfProfilerCanBeUsed(): Boolean
  fun isDTraceProfilerCanBeUsed(): Boolean
  fun isProfilerCompatible(configuration: RunProfile): Boolean

  companion object {
    val EP_NAME = ExtensionPointName<ProfilerRunChecker>("com.intellij.profiler.clion.profilerRunChecker")

    /**
     * Determines if profiler can be run for given configuration
     */
    fun canRun(profile: RunProfile): Boolean {
      // True if any single extension accepts the profile. This can differ from combining the
      // separate companion checks below across different extensions.
      return EP_NAME.extensionList.any { it.canRun(profile) }
    }
    /**
     * No configuration check, for callers without a run profile.
     */
    fun canRun(): Boolean = isPerfProfilerCanBeUsed || isDTraceProfilerCanBeUsed

    /**
     * False when no checker is registered.
     */
    val isPerfProfilerCanBeUsed: Boolean
      get() = EP_NAME.extensionList.any { it.isPerfProfilerCanBeUsed() }

    val isDTraceProfilerCanBeUsed: Boolean
      get() = EP_NAME.extensionList.any { it.isDTraceProfilerCanBeUsed() }

    fun isProfilerCompatible(configuration: RunProfile): Boolean {
      return EP_NAME.extensionList.any { it.isProfilerCompatible(configuration) }
    }
  }
}
