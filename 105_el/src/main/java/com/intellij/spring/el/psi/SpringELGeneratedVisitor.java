/*
 * Double-dispatch visitor for the SpEL code model: each element implementation's accept calls the
 * method for its own kind here. Every expression method forwards to visitELExpression, which
 * forwards to visitElement. Qualified types, parameter lists and outer-language elements go
 * straight to visitElement. A subclass overrides only the levels it cares about, and whatever it
 * leaves alone falls through to the next more general one.
 */
package com.intellij.spring.el.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/** Visits the SpEL code model; each kind falls back to the more general one. */
public class SpringELGeneratedVisitor extends PsiElementVisitor {

  /**
   * A variable is an expression, so a visitor that overrides only visitELExpression still sees it.
   */
  public void visitELVariable(@NotNull SpringELVariable o) {
    visitELExpression(o);
  }

  public void visitELLiteralExpression(@NotNull SpringELLiteralExpression o) {
    visitELExpression(o);
  }

  /**
   * Qualified types and parameter lists are not expressions, so they skip visitELExpression and
   * reach visitElement directly.
   */
  public void visitELQualifiedType(@NotNull SpringELQualifiedType o) {
    visitElement(o);
  }

  public void visitELParameterList(@NotNull SpringELParameterList o) {
    visitElement(o);
  }

  public void visitELBinaryOrExpression(@NotNull SpringELBinaryOrExpression o) {
    visitELExpression(o);
  }

  public void visitELBinaryAndExpression(@NotNull SpringELBinaryAndExpression o) {
    visitELExpression(o);
  }

  public void visitELBinaryRelationalExpression(@NotNull SpringELBinaryRelationalExpression o) {
    visitELExpression(o);
  }

  public void visitELBinaryPlusExpression(@NotNull SpringELBinaryPlusExpression o) {
    visitELExpression(o);
  }

  public void visitELBinaryMultiplyExpression(@NotNull SpringELBinaryMultiplyExpression o) {
    visitELExpression(o);
  }

  public void visitELUnaryExpression(@NotNull SpringELUnaryExpression o) {
    visitELExpression(o);
  }

  public void visitELConditionalExpression(@NotNull SpringELConditionalExpression o) {
    visitELExpression(o);
  }

  public void visitELPropertyReference(@NotNull SpringELPropertyReference o) {
    visitELExpression(o);
  }

  public void visitELSelectExpression(@NotNull SpringELSelectExpression o) {
    visitELExpression(o);
  }

  public void visitELSliceExpression(@NotNull SpringELSliceExpression o) {
    visitELExpression(o);
  }

  public void visitELMethodCallExpression(@NotNull SpringELMethodCallExpression o) {
    visitELExpression(o);
  }

  public void visitELNewExpression(@NotNull SpringELNewExpression o) {
    visitELExpression(o);
  }

  public void visitELTypeExpression(@NotNull SpringELTypeExpression o) {
    visitELExpression(o);
  }

  public void visitELBeanReferenceExpression(@NotNull SpringELBeanReferenceExpression o) {
    visitELExpression(o);
  }

  /**
   * Shared fallback for every expression kind above. Overriding it catches all of them, bean
   * references included, but not parameter lists or qualified types.
   */
  public void visitELExpression(@NotNull SpringELExpression o) {
    visitElement(o);
  }

  public void visitOuterLanguageElement(@NotNull PsiElement o) {
    visitElement(o);
  }
}
