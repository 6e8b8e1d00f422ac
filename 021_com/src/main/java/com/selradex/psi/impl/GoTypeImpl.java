package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a TYPE node. */
public class GoTypeImpl extends GoPsiElementImpl implements GoType {
  public GoTypeImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoTypeReferenceExpression getTypeReferenceExpression() {
    return child(GoTypeReferenceExpression.class);
  }

  /**
   * A named type's underlying type is its declaration's, followed through named types; a builtin type (bool, a number,
   * string, error) is its own. Unknown where the name resolves to no type spec, or the declarations go round.
   */
  @Override
  public GoType getUnderlyingType(com.intellij.psi.ResolveState context) {
    java.util.Set<PsiElement> specs = new java.util.HashSet<>();
    GoType type = this;
    while (type instanceof GoTypeImpl || type instanceof GoParType) {
      if (type instanceof GoParType) {
        type = ((GoParType)type).getType();
        continue;
      }
      PsiElement spec = type.resolve(context);
      if (spec == null) return GoTypeUtil.isConstantType(type, this) || GoTypeUtil.isError(type, this) ? type : null;
      if (spec instanceof GoTypeSpec && GoPsiImplUtil.isBuiltinFile(spec.getContainingFile())) return type;
      if (!(spec instanceof GoTypeSpec) || !specs.add(spec) || ((GoTypeSpec)spec).getSpecType() == null) return null;
      type = ((GoTypeSpec)spec).getSpecType().getType();
    }
    return type;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitCompositeElement(this);
    else visitor.visitElement(this);
  }
}
