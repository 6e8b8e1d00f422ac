package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

/**
 * A name, possibly after a qualifier and a dot.
 */
public class JSReferenceExpressionImpl extends JSExpressionImpl implements JSReferenceExpression {
  public JSReferenceExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public String getReferenceName() {
    ASTNode last = getNode().getLastChildNode();
    return last != null && JSKeywordSets.IDENTIFIER_NAMES.contains(last.getElementType()) ? last.getText() : null;
  }

  @Override
  public PsiElement getReferenceNameElement() {
    ASTNode last = getNode().getLastChildNode();
    return last != null && JSKeywordSets.IDENTIFIER_NAMES.contains(last.getElementType()) ? last.getPsi() : null;
  }

  @Override
  public JSExpression getQualifier() {
    ASTNode first = getNode().getFirstChildNode();
    return first != null && first.getPsi() instanceof JSExpression ? (JSExpression)first.getPsi() : null;
  }

  @Override
  public boolean isElvis() {
    return getNode().findChildByType(JSTokenTypes.ELVIS) != null;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSReferenceExpression(this);
    else visitor.visitElement(this);
  }
}
