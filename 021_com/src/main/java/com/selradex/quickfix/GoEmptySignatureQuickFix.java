/*
 * Turns a function declaration's signature into "()". It deletes the result if there is one, then
 * deletes every child between the first and last children of the parameter list.
 */
package com.selradex.quickfix;

import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoSignature;

/** Makes a function's signature empty, "()", as init and main must have: drops its results and what its parentheses hold. */
public class GoEmptySignatureQuickFix extends LocalQuickFixAndIntentionActionOnPsiElement {
  public GoEmptySignatureQuickFix(GoFunctionDeclaration function) {
    super(function);
  }

  @Override
  public String getFamilyName() {
    return GoBundle.message("go.fix.empty.signature.name");
  }

  @Override
  public void invoke(Project project, PsiFile file, Editor editor, PsiElement startElement, PsiElement endElement) {
    // The cast holds because the constructor only accepts a function declaration as the start
    // element.
    GoSignature signature = ((GoFunctionDeclaration)startElement).getSignature();
    if (signature == null) return;
    // The result goes first; the parameters are then emptied on the same signature.
    if (signature.getResult() != null) signature.getResult().delete();
    GoParameters parameters = signature.getParameters();
    // Example: for "(a int, b string)" the first child is "(" and the last is ")".
    PsiElement open = parameters.getFirstChild();
    PsiElement close = parameters.getLastChild();
    // the parameters sit between the parentheses
    if (open != null && close != null && open != close && open.getNextSibling() != close) {
      // The checks skip a list with one child or none, and "()", where nothing lies between the
      // two; otherwise the span from the child after "(" to the one before ")" goes.
      parameters.deleteChildRange(open.getNextSibling(), close.getPrevSibling());
    }
  }
}
