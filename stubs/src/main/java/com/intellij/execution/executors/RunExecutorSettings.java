// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.executors;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.openapi.project.Project;

public interface RunExecutorSettings {
  default javax.swing.Icon getIcon() {
    return null;
  }

  default String getActionName() {
    return "";
  }

  default String getStartActionText() {
    return getActionName();
  }

  default String getStartActionText(String configurationName) {
    return getStartActionText();
  }

  default boolean isApplicable(Project project) {
    return true;
  }

  default boolean canRun(RunProfile profile) {
    return true;
  }
}
