/*
 * Reads a function call's prefix, name and argument list from its children, which the parser lays
 * down as one or two variable nodes followed by a parameter list.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.jsp.el.ELFunctionCallExpression;
import com.intellij.psi.jsp.el.ELParameterList;
import com.intellij.psi.jsp.el.ELVariable;

/** {@code prefix:name(arguments)}, or {@code name(arguments)}. */
public class ELFunctionCallExpressionImpl extends ELExpressionBase implements ELFunctionCallExpression {
  public ELFunctionCallExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public ELVariable getNamespace() {
    ELVariable[] names = findChildrenByClass(ELVariable.class);
    // In fn:length(x) there are two variable children and the first is the prefix; length(x) has
    // one, so there is no namespace.
    return names.length > 1 ? names[0] : null;
  }

  @Override
  public ELVariable getMethod() {
    ELVariable[] names = findChildrenByClass(ELVariable.class);
    // The name is the last variable, so it is found whether or not a prefix comes before it.
    return names.length == 0 ? null : names[names.length - 1];
  }

  @Override
  public String getFunctionName() {
    ELVariable method = getMethod();
    return method == null ? null : method.getText();
  }

  @Override
  public String getNamespacePrefix() {
    ELVariable namespace = getNamespace();
    return namespace == null ? null : namespace.getText();
  }

  @Override
  public ELParameterList getELParameterList() {
    return findChildByClass(ELParameterList.class);
  }
}
