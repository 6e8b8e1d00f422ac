package com.intellij.frameworks.reactor.debugger;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.openapi.extensions.ExtensionPointName;

import org.jetbrains.annotations.NotNull;

/**
 * Provides additional logic about which run configurations should be ignored
 */
public interface ReactorDebugConfigurationIgnoreProvider {
  ExtensionPointName<ReactorDebugConfigurationIgnoreProvider> EP_NAME = ExtensionPointName.create("com.intellij.frameworks.reactor.debugger.configurationIgnoreProvider");

  /**
   * @return whether Reactor debug should be disabled for this configuration
   */
  boolean checkConfigurationIgnored(@NotNull RunProfile runProfile);

  /**
   * True if any registered provider ignores the profile. With no providers registered it is false.
   */
  static boolean isConfigurationIgnored(@NotNull RunProfile profile) {
    return EP_NAME.extensions().anyMatch(provider -> provider.checkConfigurationIgnored(profile));
  }
}
