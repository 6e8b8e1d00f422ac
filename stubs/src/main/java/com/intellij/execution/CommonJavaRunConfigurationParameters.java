// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

/** A run configuration that starts a Java process (its VM options, class path and the like). */
public interface CommonJavaRunConfigurationParameters extends CommonProgramRunConfigurationParameters {
  default String getVMParameters() {
    return null;
  }

  default void setVMParameters(String value) {
  }

  default boolean isAlternativeJrePathEnabled() {
    return false;
  }

  default void setAlternativeJrePathEnabled(boolean enabled) {
  }

  default String getAlternativeJrePath() {
    return null;
  }

  default void setAlternativeJrePath(String path) {
  }

  default String getRunClass() {
    return null;
  }

  default String getPackage() {
    return null;
  }
}
