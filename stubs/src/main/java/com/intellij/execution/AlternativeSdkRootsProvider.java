// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;

import java.util.List;

public class AlternativeSdkRootsProvider {
  public static List<Sdk> getAdditionalProjectJdksToIndex(Project project) {
    return List.of();
  }

  public static boolean shouldIndexAlternativeJre() {
    return false;
  }

  public static boolean hasEnabledAlternativeJre(RunnerAndConfigurationSettings settings) {
    return false;
  }
}
