// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.project;

public class NoAccessDuringPsiEvents {
  public static boolean isInsideEventProcessing() {
    return false;
  }
}
