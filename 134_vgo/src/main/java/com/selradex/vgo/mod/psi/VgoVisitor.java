/*
 * Visitor with one callback per PSI element kind. Each callback passes through visitPsiElement to
 * the platform's visitElement, so a subclass overrides only the kinds it handles and the rest get
 * the default handling.
 */
package com.selradex.vgo.mod.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class VgoVisitor extends PsiElementVisitor {

  public void visitExcludeDirective(@NotNull VgoExcludeDirective o) {
    visitPsiElement(o);
  }

  public void visitGoVersionDirective(@NotNull VgoGoVersionDirective o) {
    visitPsiElement(o);
  }

  public void visitModuleDirective(@NotNull VgoModuleDirective o) {
    visitPsiElement(o);
  }

  public void visitModuleSpec(@NotNull VgoModuleSpec o) {
    visitPsiElement(o);
  }

  public void visitReplaceDirective(@NotNull VgoReplaceDirective o) {
    visitPsiElement(o);
  }

  public void visitReplacement(@NotNull VgoReplacement o) {
    visitPsiElement(o);
  }

  public void visitRequireDirective(@NotNull VgoRequireDirective o) {
    visitPsiElement(o);
  }

  /**
   * Every kind-specific callback funnels through here, so overriding this one method catches all
   * element kinds at once.
   */
  public void visitPsiElement(@NotNull PsiElement o) {
    visitElement(o);
  }

}
