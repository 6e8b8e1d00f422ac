/*
 * Marks every Gradle run configuration as ignored by the Reactor debug support, and any other run
 * profile as not ignored.
 */
package com.intellij.frameworks.reactor.debugger

import com.intellij.execution.configurations.RunProfile
import org.jetbrains.plugins.gradle.service.execution.GradleRunConfiguration

class GradleReactorDebugConfigurationIgnoreProvider : ReactorDebugConfigurationIgnoreProvider {
  override fun checkConfigurationIgnored(profile: RunProfile): Boolean = profile is GradleRunConfiguration
}
