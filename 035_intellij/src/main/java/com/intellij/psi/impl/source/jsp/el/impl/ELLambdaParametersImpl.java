package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.jsp.el.ELLambdaParameters;

/** {@code (x, y)} before a lambda's arrow. */
public class ELLambdaParametersImpl extends ELExpressionBase implements ELLambdaParameters {
  public ELLambdaParametersImpl(ASTNode node) {
    super(node);
  }
}
