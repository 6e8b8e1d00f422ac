// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public class PsiElementVisitor {
  public static final PsiElementVisitor EMPTY_VISITOR = new PsiElementVisitor();

  public void visitElement(PsiElement element) {
  }

  /** As in the host, a file is an element to the visitor. */
  public void visitFile(PsiFile file) {
    visitElement(file);
  }

  public void visitComment(PsiComment comment) {
    visitElement(comment);
  }

  public void visitWhiteSpace(PsiWhiteSpace space) {
    visitElement(space);
  }

  public void visitErrorElement(PsiErrorElement element) {
    visitElement(element);
  }

  public void visitOuterLanguageElement(com.intellij.psi.templateLanguages.OuterLanguageElement element) {
    visitElement(element);
  }
}
