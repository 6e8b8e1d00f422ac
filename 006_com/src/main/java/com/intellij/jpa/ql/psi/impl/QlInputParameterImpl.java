/*
 * Parameter node built on QlInputParamImpl whose QlVisitor dispatch goes to visitInputParameter.
 * getNumber scans the direct children for the first QL_NUMBER token and returns that element
 * itself, not a parsed value. It returns null when no such token is a direct child.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.*;
import com.intellij.jpa.ql.QlTypes;
import com.intellij.psi.PsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlInputParameterImpl extends QlInputParamImpl implements QlInputParameter {
  public QlInputParameterImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitInputParameter(this);
    else super.accept(visitor);
  }

  @Override
  public PsiElement getNumber() {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNode().getElementType() == QlTypes.QL_NUMBER) return child;
    }
    return null;
  }
}
