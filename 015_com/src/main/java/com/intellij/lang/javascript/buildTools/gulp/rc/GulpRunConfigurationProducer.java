package com.intellij.lang.javascript.buildTools.gulp.rc;

import org.jetbrains.annotations.NotNull;

/** Makes gulp run configurations: from given settings, named after them. */
public final class GulpRunConfigurationProducer {
  private GulpRunConfigurationProducer() {
  }

  /** The configuration runs the settings and takes the name they suggest. */
  public static void setupConfigurationFromSettings(@NotNull GulpRunConfiguration configuration, @NotNull GulpRunSettings settings) {
    configuration.setRunSettings(settings);
    String name = configuration.suggestedName();
    if (name != null && !name.isEmpty()) configuration.setName(name);
  }
}
