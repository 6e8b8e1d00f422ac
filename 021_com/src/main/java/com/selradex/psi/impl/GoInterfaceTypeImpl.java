/*
 * Represents an interface type whose method specs either carry a signature, which makes them its
 * own methods, or a type reference naming an embedded interface; processDeclarations reports both,
 * so member lookup also reaches embedded methods.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a INTERFACE_TYPE node. */
public class GoInterfaceTypeImpl extends GoPsiElementImpl implements GoInterfaceType {
  public GoInterfaceTypeImpl(ASTNode node) {
    super(node);
  }

  @Override
  public java.util.List<GoMethodSpec> getMethodSpecList() {
    return children(GoMethodSpec.class);
  }

  @Override
  public java.util.List<GoMethodSpec> getMethods() {
    // Specs without a signature are embeddings and are left out.
    return getMethodSpecList().stream().filter(m -> m.getSignature() != null).toList();
  }

  @Override
  public java.util.List<GoTypeReferenceExpression> getBaseTypesReferences() {
    return getMethodSpecList().stream().map(GoMethodSpec::getTypeReferenceExpression).filter(java.util.Objects::nonNull).toList();
  }

  /** Asked for the type's members (with no child the walk comes from): its method specs, then those of the interfaces it embeds. */
  @Override
  public boolean processDeclarations(com.intellij.psi.scope.PsiScopeProcessor processor, com.intellij.psi.ResolveState state,
                                     PsiElement lastParent, PsiElement place) {
    if (lastParent != null) return super.processDeclarations(processor, state, lastParent, place);
    // allMatch stops once the processor returns false, which ends the walk; an embedding that
    // resolves to null or to anything but a GoTypeSpec is skipped, and a type spec is asked for
    // its members with a null lastParent.
    return getMethods().stream().allMatch(method -> processor.execute(method, state))
           && getBaseTypesReferences().stream().map(GoTypeReferenceExpression::resolve)
             .allMatch(spec -> !(spec instanceof GoTypeSpec) || spec.processDeclarations(processor, state, null, place));
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitInterfaceType(this);
    else visitor.visitElement(this);
  }
}
