package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a VAR_DEFINITION node. */
public class GoVarDefinitionImpl extends GoNamedElementImpl implements GoVarDefinition {
  public GoVarDefinitionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoExpression findExpression() {
    return GoPsiElementImpl.valueOf(this);
  }

  /** The declared type, else the type of the value it takes (the := form). */
  @Override
  public GoType getGoType(com.intellij.psi.ResolveState context) {
    GoType declared = getParent() instanceof GoVarSpec ? ((GoVarSpec)getParent()).getType() : null;
    GoExpression value = declared == null ? findExpression() : null;
    return value != null ? value.getGoType(context) : declared;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitVarOrConstDefinition(this);
    else visitor.visitElement(this);
  }
}
