package com.intellij.javaee.run.configuration;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.javaee.J2EEBundle;

import java.io.File;

/** Checks of a run configuration's paths. */
public final class CheckUtil {
  private CheckUtil() {
  }

  /** A path that must name an existing file or, where {@code directory}, folder; described for the message. */
  public static void checkExists(String description, String path, boolean directory) throws RuntimeConfigurationError {
    File file = new File(path);
    if (!file.exists() || directory && !file.isDirectory()) {
      throw new RuntimeConfigurationError(J2EEBundle.message("exception.text.path.does.not.exist", description, path));
    }
  }
}
