/*
 * Quick fix that stores a field and a path-variable name, and hands both to
 * RSUtils.annotateFieldWithPathParam when it is applied.
 */
package com.intellij.ws.rest.inspections.fixes;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiField;
import com.intellij.ws.rest.RSBundle;
import com.intellij.ws.rest.utils.RSUtils;

import org.jetbrains.annotations.NotNull;

public class AnnotateElementWithPathParamFix implements LocalQuickFix {
  private final PsiField myField;
  private final String myName;

  public AnnotateElementWithPathParamFix(PsiField field, String name) {
    myField = field;
    myName = name;
  }

  @Override
  public @NotNull String getFamilyName() {
    // The name is passed twice because the message takes two placeholders that both show the path
    // variable.
    return RSBundle.message("annotate.field.with.path.param", myName, myName);
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    // The call changes PSI, so it runs inside a write action.
    ApplicationManager.getApplication().runWriteAction(() -> RSUtils.annotateFieldWithPathParam(project, myField, myName));
  }
}
