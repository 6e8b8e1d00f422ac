// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.target;

public class RunTargetsEnabled {
  public static boolean get() {
    return false;
  }
}
