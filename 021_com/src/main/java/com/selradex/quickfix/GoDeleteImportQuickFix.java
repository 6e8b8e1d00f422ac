/*
 * Deletes the whole import spec that holds the problem element, and does nothing when the element
 * is not inside one.
 */
package com.selradex.quickfix;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.util.PsiTreeUtil;
import com.selradex.psi.GoImportSpec;

/** Deletes the import that the problem is on. */
public class GoDeleteImportQuickFix implements LocalQuickFix {
  @Override
  public String getFamilyName() {
    return "Delete import";
  }

  @Override
  public void applyFix(Project project, ProblemDescriptor descriptor) {
    // Passing false makes the search non-strict, so the problem element may be the import spec
    // itself.
    GoImportSpec spec = PsiTreeUtil.getParentOfType(descriptor.getPsiElement(), GoImportSpec.class, false);
    if (spec != null) spec.delete();
  }
}
