// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.actions;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

public class ReformatCodeProcessor {
  public ReformatCodeProcessor(Project project, Module module, boolean processChangedTextOnly) {
  }

  public void run() {
  }

  public ReformatCodeProcessor(com.intellij.psi.PsiFile file, boolean processChangedTextOnly) {
  }

  public void runWithoutProgress() {
  }
}
