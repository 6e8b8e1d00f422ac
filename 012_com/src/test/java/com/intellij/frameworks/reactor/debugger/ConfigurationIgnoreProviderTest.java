/*
 * Checks that the Reactor debug ignore check returns true for a Gradle run configuration and false
 * for a bare anonymous RunProfile.
 */
package com.intellij.frameworks.reactor.debugger;

import com.intellij.execution.configurations.RunProfile;
import host.Launcher;
import org.jetbrains.plugins.gradle.service.execution.GradleRunConfiguration;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConfigurationIgnoreProviderTest {
  @Test
  void reactorDebuggingSkipsGradleRunsOnly() throws Exception {
    Launcher.load();
    assertTrue(ReactorDebugConfigurationIgnoreProvider.isConfigurationIgnored(new GradleRunConfiguration()));
    // The empty anonymous RunProfile adds no other type, so it gives the case that must not be
    // ignored.
    assertFalse(ReactorDebugConfigurationIgnoreProvider.isConfigurationIgnored(new RunProfile() { }));
  }
}
