/*
 * Decides whether a JVM profiler can start a run profile by asking the registered Java starter
 * extensions. Running on a non-local target is allowed only when both the starter and the matching
 * extension support it.
 */
package com.intellij.profiler.ultimate

import com.intellij.execution.configurations.RunProfile
import com.intellij.profiler.api.configurations.ProfilerStarter
import com.intellij.profiler.ultimate.async.willRunOnTarget

interface JvmProfilerStarter : ProfilerStarter {
  /**
   * Defaults to true; an implementation can override it to refuse non-local targets.
   */
  val supportsNonLocalTarget get() = true

  override fun canRun(profile: RunProfile): Boolean =
    JavaProfilerStarterExtension.EP_NAME.findFirstSafe { ext ->
      ext.canRun(profile) && runsLocallyOrAllowsRunTarget(profile, ext)
    } != null

  /**
   * A local run always passes this check.
   */
  private fun runsLocallyOrAllowsRunTarget(profile: RunProfile, extension: JavaProfilerStarterExtension) =
    !willRunOnTarget(profile) || (supportsNonLocalTarget && extension.supportsNonLocalTarget)
}
