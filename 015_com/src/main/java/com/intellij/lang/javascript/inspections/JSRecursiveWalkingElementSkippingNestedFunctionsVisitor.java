package com.intellij.lang.javascript.inspections;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSRecursiveWalkingElementVisitor;
import com.intellij.psi.PsiElement;

/**
 * Walks the elements below the one it is given, but not into nested functions (they have their own {@code this}
 * and returns); arrow functions are walked unless {@link #skipLambdas()} says otherwise.
 */
public class JSRecursiveWalkingElementSkippingNestedFunctionsVisitor extends JSRecursiveWalkingElementVisitor {
  @Override
  public void visitJSFunctionExpression(JSFunctionExpression node) {
    if (!visitAsFunction(node)) super.visitJSFunctionExpression(node);
  }

  @Override
  public void visitJSFunctionDeclaration(JSFunction node) {
    if (!visitAsFunction(node)) super.visitJSFunctionDeclaration(node);
  }

  /** Hears of each nested function met; true skips it, false walks into it. */
  public boolean visitAsFunction(JSFunction function) {
    return !function.isArrowFunction() || skipLambdas();
  }

  /** Whether arrow functions are skipped too. */
  protected boolean skipLambdas() {
    return false;
  }

  @Override
  public void visitElement(PsiElement element) {
    super.visitElement(element);
    elementFinished(element);
  }

  /** Hears of an element once its children have been walked. */
  protected void elementFinished(PsiElement element) {
  }
}
