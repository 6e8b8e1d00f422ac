package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.impl.source.jsp.el.ELParserUtil;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.jsp.el.ELSelectExpression;
import com.intellij.psi.jsp.el.ELVariable;

/** {@code qualifier.field}: the qualifier is the first expression, the field the name after it. */
public class ELSelectExpressionImpl extends ELExpressionBase implements ELSelectExpression {
  public ELSelectExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public ELExpression getQualifier() {
    return findChildByClass(ELExpression.class);
  }

  @Override
  public ELVariable getField() {
    return ELParserUtil.getField(this);
  }
}
