/*
 * Starter extension that accepts any run profile with common Java run parameters, including
 * targets that are not local.
 */
package com.intellij.profiler.ultimate

import com.intellij.execution.CommonJavaRunConfigurationParameters
import com.intellij.execution.configurations.RunProfile

private class DefaultJavaProfilerStarterExtension : JavaProfilerStarterExtension() {
    override val supportsNonLocalTarget = true

    override fun canRun(profile: RunProfile): Boolean = profile is CommonJavaRunConfigurationParameters
}
