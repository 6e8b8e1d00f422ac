// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.target;

import com.intellij.execution.configurations.RunProfile;

public interface TargetEnvironmentAwareRunProfile extends RunProfile {
  default String getDefaultTargetName() {
    return null;
  }

  default void setDefaultTargetName(String targetName) {
  }

  default boolean canRunOn(TargetEnvironmentConfiguration target) {
    return false;
  }
}
