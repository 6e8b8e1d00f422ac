package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.Nullable;

/** An assignment ({@code a = b}, {@code a.b += c}): a binary expression whose left side is the assigned place. */
public class JSAssignmentExpressionImpl extends JSBinaryExpressionImpl implements JSAssignmentExpression {
  public JSAssignmentExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable JSDefinitionExpression getDefinitionExpression() {
    JSExpression left = getLOperand();
    return left instanceof JSDefinitionExpression ? (JSDefinitionExpression)left : null;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSAssignmentExpression(this);
    else visitor.visitElement(this);
  }
}
