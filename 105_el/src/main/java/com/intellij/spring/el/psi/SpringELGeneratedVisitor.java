package com.intellij.spring.el.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/** Visits the SpEL code model; each kind falls back to the more general one. */
public class SpringELGeneratedVisitor extends PsiElementVisitor {

  public void visitELVariable(@NotNull SpringELVariable o) {
    visitELExpression(o);
  }

  public void visitELLiteralExpression(@NotNull SpringELLiteralExpression o) {
    visitELExpression(o);
  }

  public void visitELQualifiedType(@NotNull SpringELQualifiedType o) {
    visitElement(o);
  }

  public void visitELParameterList(@NotNull SpringELParameterList o) {
    visitElement(o);
  }

  public void visitELExpression(@NotNull SpringELExpression o) {
    visitElement(o);
  }

  public void visitOuterLanguageElement(@NotNull PsiElement o) {
    visitElement(o);
  }
}
