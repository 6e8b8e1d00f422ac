// Stand-in for the host platform: only what the parts call.
package com.selradex.statistics;

public class GoDebuggerUsageCollector {
  public static void triggerUsualRun(com.intellij.openapi.project.Project project) {
  }
}
