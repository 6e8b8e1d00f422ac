package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.psi.PsiElementVisitor;

/**
 * A function expression over its node.
 */
public class JSFunctionExpressionImpl extends JSExpressionImpl implements JSFunctionExpression {
  public JSFunctionExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public boolean isArrowFunction() {
    return getNode().findChildByType(JSTokenTypes.EQGT) != null;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSFunctionExpression(this);
    else visitor.visitElement(this);
  }
}
