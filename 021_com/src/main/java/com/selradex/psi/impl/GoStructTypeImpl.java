/*
 * Gives a struct type its field declarations and a flat list of the names they define, and answers
 * member lookups on it. A lookup with no lastParent gets the fields first, then the members of
 * each embedded field's type spec. A lookup with a lastParent keeps the ordinary walk up the tree.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a STRUCT_TYPE node. */
public class GoStructTypeImpl extends GoPsiElementImpl implements GoStructType {
  public GoStructTypeImpl(ASTNode node) {
    super(node);
  }

  @Override
  public java.util.List<GoFieldDeclaration> getFieldDeclarationList() {
    return children(GoFieldDeclaration.class);
  }

  @Override
  public java.util.List<GoNamedElement> getFieldDefinitions() {
    java.util.List<GoNamedElement> result = new java.util.ArrayList<>();
    // For "struct { a, b int; T }" this yields a, b, then the embedded T, in source order per
    // declaration.
    for (GoFieldDeclaration d : getFieldDeclarationList()) {
      result.addAll(d.getFieldDefinitionList());
      if (d.getAnonymousFieldDefinition() != null) result.add(d.getAnonymousFieldDefinition());
    }
    return result;
  }

  /** Asked for the type's members (with no child the walk comes from): its fields, then the members promoted from its embedded fields. */
  @Override
  public boolean processDeclarations(com.intellij.psi.scope.PsiScopeProcessor processor, com.intellij.psi.ResolveState state,
                                     PsiElement lastParent, PsiElement place) {
    // A lastParent means the walk is climbing out of a child of the struct, where fields are not
    // names in scope.
    if (lastParent != null) return super.processDeclarations(processor, state, lastParent, place);
    // allMatch stops at the first false from the processor, which ends the lookup. An embedded
    // field whose type does not resolve to a GoTypeSpec contributes nothing beyond its own name.
    return getFieldDefinitions().stream().allMatch(field -> processor.execute(field, state))
           && getFieldDeclarationList().stream().filter(field -> field.getAnonymousFieldDefinition() != null)
             .map(field -> GoTypeUtil.resolveType(field.getAnonymousFieldDefinition().getType(), this, true))
             .allMatch(spec -> !(spec instanceof GoTypeSpec) || spec.processDeclarations(processor, state, null, place));
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    GoStructType.super.accept(visitor);
  }
}
