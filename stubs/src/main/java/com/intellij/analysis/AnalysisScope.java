// Stand-in for the host platform: only what the parts call.
package com.intellij.analysis;

import com.intellij.openapi.vfs.VirtualFile;

public class AnalysisScope {
  public boolean isIncludeTestSource() {
    return false;
  }

  public boolean contains(VirtualFile file) {
    return false;
  }

  public AnalysisScope() {
  }

  public AnalysisScope(com.intellij.openapi.project.Project project) {
  }
}
