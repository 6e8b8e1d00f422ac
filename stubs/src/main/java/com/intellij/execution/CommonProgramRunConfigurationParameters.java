// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

public interface CommonProgramRunConfigurationParameters {
  default String getWorkingDirectory() {
    return null;
  }
}
