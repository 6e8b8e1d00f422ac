// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.util;

/** Checks the state of one deployment; true once it is settled and needs no more checks. */
public interface AgentDeployStateChecker {
  default String getDeploymentModel() {
    return null;
  }

  default boolean check() {
    return true;
  }
}
