package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a PARAM_DEFINITION node. */
public class GoParamDefinitionImpl extends GoNamedElementImpl implements GoParamDefinition {
  public GoParamDefinitionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public boolean isVariadic() {
    return getParent() instanceof GoParameterDeclaration && ((GoParameterDeclaration)getParent()).isVariadic();
  }

  /** The declared type; a variadic parameter's is a slice of it, which has no element here. */
  @Override
  public GoType getGoType(com.intellij.psi.ResolveState context) {
    return getParent() instanceof GoParameterDeclaration && !isVariadic() ? ((GoParameterDeclaration)getParent()).getType() : null;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitNamedElement(this);
    else visitor.visitElement(this);
  }
}
