/*
 * Removes a run of sibling elements: it starts at the start element, which the base class holds,
 * and ends at the end element given at creation. The family name shown is whatever text the caller
 * passes in.
 */
package com.selradex.quickfix;

import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/** Deletes the siblings from the start element to the end element, both included. */
public class GoDeleteRangeQuickFix extends LocalQuickFixAndIntentionActionOnPsiElement {
  private final PsiElement myEnd;
  private final String myName;

  public GoDeleteRangeQuickFix(PsiElement start, PsiElement end, String name) {
    super(start);
    myEnd = end;
    myName = name;
  }

  @Override
  public String getFamilyName() {
    return myName;
  }

  @Override
  public void invoke(Project project, PsiFile file, Editor editor, PsiElement startElement, PsiElement endElement) {
    // The range is deleted from the start's parent, so the end must be the start itself or a later
    // sibling under that same parent. The endElement parameter is not used; myEnd is.
    startElement.getParent().deleteChildRange(startElement, myEnd);
  }
}
