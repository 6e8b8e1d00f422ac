// Stand-in for the host platform: only what the parts call.
package com.sixrr.inspectjs;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;

public class InspectionJSFix implements LocalQuickFix {
  @Override
  public void applyFix(Project project, ProblemDescriptor descriptor) {
    doFix(project, descriptor);
  }

  protected void doFix(Project project, ProblemDescriptor descriptor) {
  }
}
