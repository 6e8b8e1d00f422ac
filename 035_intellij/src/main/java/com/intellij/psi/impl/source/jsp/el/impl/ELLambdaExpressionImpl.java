/*
 * Exposes a lambda's parameters and body from its children: the first child expression is either
 * one variable or a parameter-list node, and the body follows.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.jsp.el.ELLambdaExpression;
import com.intellij.psi.jsp.el.ELLambdaParameters;
import com.intellij.psi.jsp.el.ELVariable;

import java.util.Arrays;
import java.util.List;

/** {@code x -> body} or {@code (x, y) -> body}: its parameters, then its body. */
public class ELLambdaExpressionImpl extends ELExpressionBase implements ELLambdaExpression {
  public ELLambdaExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public List<ELExpression> getELExpressionList() {
    return Arrays.asList(findChildrenByClass(ELExpression.class));
  }

  @Override
  public ELVariable[] getVariables() {
    ELExpression first = findChildByClass(ELExpression.class);
    if (first instanceof ELLambdaParameters) {
      // For (x, y) -> x + y the first child is the parameter node, whose variable children x and y
      // are returned; getELExpressionList still includes that node as its first entry.
      return Arrays.stream(first.getChildren()).filter(ELVariable.class::isInstance).toArray(ELVariable[]::new);
    }
    return first instanceof ELVariable ? new ELVariable[]{(ELVariable)first} : new ELVariable[0];
  }
}
