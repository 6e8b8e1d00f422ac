// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.target.value;

import com.intellij.execution.target.TargetEnvironment;
import com.intellij.openapi.progress.ProgressIndicator;
import java.nio.file.Path;

public class TargetEnvironmentFunctions {
  public static void downloadFromTarget(TargetEnvironment environment, Path localPath, ProgressIndicator indicator) {
  }
}
