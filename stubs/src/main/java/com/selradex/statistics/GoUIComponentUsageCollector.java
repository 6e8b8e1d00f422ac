// Stand-in for the host platform: only what the parts call.
package com.selradex.statistics;

import com.intellij.openapi.project.Project;

/** Counts uses of Go's UI components (the stand-in sends no statistics). */
public class GoUIComponentUsageCollector {
  public static void triggerQuickSettings(Project project) {
  }
}
