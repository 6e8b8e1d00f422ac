/*
 * Represents one field name in a struct, taking its type from the enclosing field declaration
 * rather than storing one.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a FIELD_DEFINITION node. */
public class GoFieldDefinitionImpl extends GoNamedElementImpl implements GoFieldDefinition {
  public GoFieldDefinitionImpl(ASTNode node) {
    super(node);
  }

  /** The type its field declaration gives. */
  @Override
  public GoType getGoType(com.intellij.psi.ResolveState context) {
    // Named fields that share a line, as in "X, Y int", get the same type element. The resolve
    // context is unused, and a parent that is not a GoFieldDeclaration yields null.
    return getParent() instanceof GoFieldDeclaration ? ((GoFieldDeclaration)getParent()).getType() : null;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    // GoVisitor sees the field through the generic visitNamedElement callback.
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitNamedElement(this);
    else visitor.visitElement(this);
  }
}
