/*
 * Wraps the parenthesized argument list of a method or function call, leaving to
 * ELParserUtil.getParameters the choice of which children count as argument expressions.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.impl.source.jsp.el.ELParserUtil;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.jsp.el.ELParameterList;

/** The arguments of a call, in parentheses. */
public class ELParameterListImpl extends ASTWrapperPsiElement implements ELParameterList {
  public ELParameterListImpl(ASTNode node) {
    super(node);
  }

  @Override
  public ELExpression[] getParameters() {
    return ELParserUtil.getParameters(this);
  }
}
