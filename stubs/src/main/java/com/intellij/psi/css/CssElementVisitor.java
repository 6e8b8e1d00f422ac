// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

/**
 * Every visit method is empty, so a subclass sees only the kinds it overrides.
 */
public class CssElementVisitor extends com.intellij.psi.PsiElementVisitor {

  public void visitCssDeclaration(CssDeclaration declaration) {
  }

  public void visitElement(PsiElement element) {
  }

  public void visitCssString(CssString cssString) {
  }

  public void visitCssBlock(CssBlock block) {
  }

  public void visitCustomMixin(com.intellij.psi.css.CssCustomMixin p0) {
  }

  public void visitCssFunction(com.intellij.psi.css.CssFunction p0) {
  }

  public void visitMediaFeature(com.intellij.psi.css.CssMediaFeature p0) {
  }

  public void visitCssSelector(com.intellij.psi.css.CssSelector p0) {
  }

  public void visitCssTerm(com.intellij.psi.css.CssTerm p0) {
  }
}
