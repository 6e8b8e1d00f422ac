// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

/** A quick fix offered as an intention: invoking it applies the fix to its problem. */
public class LocalQuickFixAsIntentionAdapter implements IntentionAction {
  private final LocalQuickFix myFix;
  private final ProblemDescriptor myProblemDescriptor;

  public LocalQuickFixAsIntentionAdapter(LocalQuickFix fix, ProblemDescriptor problemDescriptor) {
    myFix = fix;
    myProblemDescriptor = problemDescriptor;
  }

  @Override
  public String getText() {
    return myFix.getName();
  }

  @Override
  public String getFamilyName() {
    return myFix.getFamilyName();
  }

  @Override
  public void invoke(Project project, Editor editor, PsiFile file) {
    myFix.applyFix(project, myProblemDescriptor);
  }
}
