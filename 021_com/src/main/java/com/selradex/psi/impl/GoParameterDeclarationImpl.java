/*
 * Wraps one parameter group of a signature, such as "a, b int" or "xs ...string": the names it
 * defines, their shared type, and whether the group is variadic. GoParamDefinitionImpl reads the
 * variadic flag to give such a name a slice type.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a PARAMETER_DECLARATION node. */
public class GoParameterDeclarationImpl extends GoPsiElementImpl implements GoParameterDeclaration {
  public GoParameterDeclarationImpl(ASTNode node) {
    super(node);
  }

  @Override
  public java.util.List<GoParamDefinition> getParamDefinitionList() {
    // Gives each name of the group in source order. An unnamed parameter such as "int" gives an
    // empty list, which GoPsiImplUtil.getArity still counts as one.
    return children(GoParamDefinition.class);
  }

  @Override
  public GoType getType() {
    return child(GoType.class);
  }

  @Override
  public PsiElement getTripleDot() {
    return token(GoElementTypes.TRIPLE_DOT);
  }

  @Override
  public boolean isVariadic() {
    // The group is variadic exactly when it has a "..." token.
    return getTripleDot() != null;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitCompositeElement(this);
    else visitor.visitElement(this);
  }
}
