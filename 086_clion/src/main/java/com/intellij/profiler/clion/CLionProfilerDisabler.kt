/*
 * Extension point, registered under the name held in EP_NAME, whose implementations answer for
 * each run configuration whether the CLion profiler is disabled for it.
 */
package com.intellij.profiler.clion

import com.intellij.execution.configurations.RunProfile
import com.intellij.openapi.extensions.ExtensionPointName

interface CLionProfilerDisabler {
  fun disableCLionProfilerFor(runConfiguration: RunProfile): Boolean

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<CLionProfilerDisabler> =
      ExtensionPointName("com.intellij.profiler.clion.profilerDisabler")
  }
}
