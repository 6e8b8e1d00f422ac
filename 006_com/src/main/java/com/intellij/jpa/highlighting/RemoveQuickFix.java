/*
 * Quick fix that deletes the PSI element it was built for, using one localized text as both its
 * family name and its own text.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeInspection.LocalQuickFixOnPsiElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/** Removes the element it was made for (a superfluous annotation or XML element). */
public class RemoveQuickFix extends LocalQuickFixOnPsiElement {
  public RemoveQuickFix(PsiElement element) {
    super(element);
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return JpaHighlightingMessages.message("remove.element.fix");
  }

  @NotNull
  @Override
  public String getText() {
    return getFamilyName();
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile file, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    // Only startElement is deleted; endElement is ignored.
    startElement.delete();
  }
}
