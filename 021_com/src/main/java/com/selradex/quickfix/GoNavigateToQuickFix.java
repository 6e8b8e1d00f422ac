/*
 * Moves the caret and focus to a target element given at construction, with the target's name in
 * the action's label.
 */
package com.selradex.quickfix;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/** Moves the caret to a related element, such as the earlier of two duplicate cases. */
public class GoNavigateToQuickFix implements LocalQuickFix {
  private final PsiElement myTarget;
  private final String myTargetName;

  public GoNavigateToQuickFix(@NotNull PsiElement target, @NotNull String targetName) {
    myTarget = target;
    myTargetName = targetName;
  }

  @Override
  public String getFamilyName() {
    return "Navigate to " + myTargetName;
  }

  @Override
  public void applyFix(Project project, ProblemDescriptor descriptor) {
    // A target that cannot be navigated to leaves the action doing nothing; navigate(true) also
    // asks for focus.
    if (myTarget instanceof com.intellij.pom.Navigatable) ((com.intellij.pom.Navigatable)myTarget).navigate(true);
  }
}
