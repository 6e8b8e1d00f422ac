/*
 * Makes the Reactor debugger support ignore Gradle run configurations; every other run profile
 * gives false.
 */
package com.intellij.reactivestreams.reactor.debugger

import com.intellij.execution.configurations.RunProfile
import com.intellij.frameworks.reactor.debugger.ReactorDebugConfigurationIgnoreProvider
import org.jetbrains.plugins.gradle.service.execution.GradleRunConfiguration

@Suppress("unused")
class GradleReactorDebugConfigurationIgnoreProvider : ReactorDebugConfigurationIgnoreProvider {
  override fun checkConfigurationIgnored(profile: RunProfile): Boolean = profile is GradleRunConfiguration
}
