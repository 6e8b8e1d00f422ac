// Stand-in for the host platform: only what the parts call.
package com.intellij.analysis;

/** Whether an analysis of the project runs in the background: always, on the stand-in host. */
public class PerformAnalysisInBackgroundOption implements com.intellij.openapi.progress.PerformInBackgroundOption {
  public PerformAnalysisInBackgroundOption(com.intellij.openapi.project.Project project) {
  }
}
