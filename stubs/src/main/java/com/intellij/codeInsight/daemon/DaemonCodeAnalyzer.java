// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public class DaemonCodeAnalyzer {
  private static final DaemonCodeAnalyzer instance = new DaemonCodeAnalyzer();

  public static DaemonCodeAnalyzer getInstance(Project project) {
    return instance;
  }

  public void restart() {
  }

  public void restart(PsiFile file) {
  }
}
