package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElementVisitor;

/**
 * Visits JavaScript elements; each kind goes on to the more general one.
 */
public class JSElementVisitor extends PsiElementVisitor {
  public void visitJSElement(JSElement node) {
    visitElement(node);
  }

  public void visitJSExpression(JSExpression node) {
    visitJSElement(node);
  }

  public void visitJSBinaryExpression(JSBinaryExpression node) {
    visitJSExpression(node);
  }

  public void visitJSReferenceExpression(JSReferenceExpression node) {
    visitJSExpression(node);
  }

  public void visitJSArrayLiteralExpression(JSArrayLiteralExpression node) {
    visitJSExpression(node);
  }

  public void visitJSCallExpression(JSCallExpression node) {
    visitJSExpression(node);
  }

  public void visitJSFunctionExpression(JSFunctionExpression node) {
    visitJSExpression(node);
  }

  public void visitJSStatement(JSStatement node) {
    visitJSElement(node);
  }

  public void visitJSBlock(JSBlockStatement node) {
    visitJSStatement(node);
  }
}
