// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;

public interface LocalQuickFix extends QuickFix<ProblemDescriptor> {

  LocalQuickFix[] EMPTY_ARRAY = new LocalQuickFix[0];

  default String getName() {
    return getFamilyName();
  }

  default String getFamilyName() {
    return "";
  }

  @Override
  default void applyFix(Project project, ProblemDescriptor descriptor) {
  }
}
