package com.selradex.psi.impl;

import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a REFERENCE_EXPRESSION node. */
public class GoReferenceExpressionImpl extends GoPsiElementImpl implements GoReferenceExpression {
  public GoReferenceExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public PsiElement getIdentifier() {
    return token(GoTypes.IDENTIFIER);
  }

  @Override
  public GoQualifier getQualifier() {
    GoExpression qualifier = getRawQualifier();
    return qualifier instanceof GoQualifier ? (GoQualifier)qualifier : null;
  }

  @Override
  public GoExpression getRawQualifier() {
    return child(GoExpression.class);
  }

  @Override
  public GoExpression getExpressionQualifier() {
    return getRawQualifier();
  }

  @Override
  public com.intellij.psi.PsiReference getReference() {
    return reference(getIdentifier());
  }

  @Override
  public PsiElement resolve() {
    com.intellij.psi.PsiReference reference = getReference();
    return reference == null ? null : reference.resolve();
  }

  /**
   * The type of what the name stands for: a receiver's, parameter's or variable's; a type switch's variable has the type
   * of the case it is used in, where the case lists one.
   */
  @Override
  public GoType getGoType(com.intellij.psi.ResolveState context) {
    PsiElement target = resolve();
    PsiElement clause = target instanceof GoVarDefinition && target.getParent() instanceof GoTypeSwitchGuard ? this : null;
    while (clause != null && (!(clause instanceof GoTypeCaseClause) || clause.getParent() != target.getParent().getParent())) {
      clause = clause.getParent();
    }
    GoType type = clause == null ? null : ((GoTypeCaseClause)clause).getType();
    if (type != null && !(type instanceof GoTypeList) && !type.textMatches("nil")) return type;
    return target instanceof GoTypeOwner && target != this ? ((GoTypeOwner)target).getGoType(context) : null;
  }

  /** Written on the left of "=", read and written on the left of "+=" and the like and by "++" and "--"; read elsewhere. */
  @Override
  public ReadWriteAccessDetector.Access getReadWriteAccess() {
    PsiElement parent = getParent();
    if (parent instanceof GoIncDecStatement) return ReadWriteAccessDetector.Access.ReadWrite;
    if (!(parent instanceof GoLeftHandExprList) || !(parent.getParent() instanceof GoAssignmentStatement)) return ReadWriteAccessDetector.Access.Read;
    GoAssignOp op = ((GoAssignmentStatement)parent.getParent()).getAssignOp();
    return op != null && "=".equals(op.getText()) ? ReadWriteAccessDetector.Access.Write : ReadWriteAccessDetector.Access.ReadWrite;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    GoReferenceExpression.super.accept(visitor);
  }
}
