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

  /** The declared type; inside the function a variadic parameter is a slice of it. */
  @Override
  public GoType getGoType(com.intellij.psi.ResolveState context) {
    GoType type = getParent() instanceof GoParameterDeclaration ? ((GoParameterDeclaration)getParent()).getType() : null;
    return type != null && isVariadic() ? new GoLightType.LightSliceType(type) : type;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitNamedElement(this);
    else visitor.visitElement(this);
  }
}
