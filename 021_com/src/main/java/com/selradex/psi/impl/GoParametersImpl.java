/*
 * Wraps a signature's parameter list or a named result list. GoPsiElementImpl.declared reads its
 * flattened definitions to put a function's parameters and named results in its scope.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a PARAMETERS node. */
public class GoParametersImpl extends GoPsiElementImpl implements GoParameters {
  public GoParametersImpl(ASTNode node) {
    super(node);
  }

  @Override
  public java.util.List<GoParameterDeclaration> getParameterDeclarationList() {
    return children(GoParameterDeclaration.class);
  }

  @Override
  public java.util.List<GoParamDefinition> getDefinitionList() {
    // Flattens the groups in order, so "(a, b int, c string)" gives a, b, c. Unnamed groups add
    // nothing, so this list can be shorter than the count getArity returns.
    java.util.List<GoParamDefinition> result = new java.util.ArrayList<>();
    for (GoParameterDeclaration d : getParameterDeclarationList()) result.addAll(d.getParamDefinitionList());
    return result;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitCompositeElement(this);
    else visitor.visitElement(this);
  }
}
