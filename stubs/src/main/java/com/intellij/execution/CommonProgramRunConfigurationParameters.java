// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

public interface CommonProgramRunConfigurationParameters {
  /** The configuration's project (a run configuration gives its own). */
  com.intellij.openapi.project.Project getProject();

  default String getWorkingDirectory() {
    return null;
  }

  default void setWorkingDirectory(String workingDirectory) {
  }

  default String getProgramParameters() {
    return null;
  }

  default void setProgramParameters(String value) {
  }

  default java.util.Map<String, String> getEnvs() {
    return new java.util.LinkedHashMap<>();
  }

  default void setEnvs(java.util.Map<String, String> envs) {
  }

  default boolean isPassParentEnvs() {
    return true;
  }

  default void setPassParentEnvs(boolean passParentEnvs) {
  }
}
