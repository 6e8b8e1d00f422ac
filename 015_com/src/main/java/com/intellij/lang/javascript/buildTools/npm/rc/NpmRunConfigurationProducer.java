package com.intellij.lang.javascript.buildTools.npm.rc;

import org.jetbrains.annotations.NotNull;

/** Makes npm run configurations: from given settings, named after them. */
public final class NpmRunConfigurationProducer {
  private NpmRunConfigurationProducer() {
  }

  /** The configuration runs the settings and takes the name they suggest. */
  public static void setupConfigurationFromSettings(@NotNull NpmRunConfiguration configuration, @NotNull NpmRunSettings settings) {
    configuration.setRunSettings(settings);
    String name = configuration.suggestedName();
    if (name != null) configuration.setName(name);
  }
}
