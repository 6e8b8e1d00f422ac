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

  /**
   * The declared type, else the type of the value it takes (the := form): its place among the results of a single call
   * that gives several, or the key or element of what a range goes over.
   */
  @Override
  public GoType getGoType(com.intellij.psi.ResolveState context) {
    if (getParent() instanceof GoRangeClause) return GoPsiElementImpl.rangeTypeOf(this, (GoRangeClause)getParent(), context);
    if (getParent() instanceof GoTypeSwitchGuard) { // in a case of no single type: the type of the expression switched on
      GoExpression switched = com.intellij.psi.util.PsiTreeUtil.getChildOfType(getParent(), GoExpression.class);
      return switched == null ? null : switched.getGoType(context);
    }
    GoType declared = getParent() instanceof GoVarSpec ? ((GoVarSpec)getParent()).getType() : null;
    if (declared != null) return declared;
    java.util.List<GoExpression> values = getParent() instanceof GoVarSpec ? ((GoVarSpec)getParent()).getExpressionList() : java.util.List.of();
    GoExpression value = findExpression();
    GoType type = value != null ? value.getGoType(context) : values.size() == 1 ? values.get(0).getGoType(context) : null;
    if (!(type instanceof GoTypeList)) return value != null ? type : null;
    java.util.List<GoType> types = ((GoTypeList)type).getTypeList();
    int index = ((GoVarSpec)getParent()).getDefinitionList().indexOf(this);
    return index >= 0 && index < types.size() ? types.get(index) : null;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitVarOrConstDefinition(this);
    else visitor.visitElement(this);
  }
}
