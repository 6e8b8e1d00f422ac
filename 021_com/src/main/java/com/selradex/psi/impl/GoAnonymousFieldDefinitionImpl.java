/*
 * The PSI element for an anonymous field definition, which has no name token of its own. Its type
 * is its child GoType, and its identifier is taken from the type reference found beneath it. Go
 * visitors handle it as a named element.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a ANONYMOUS_FIELD_DEFINITION node. */
public class GoAnonymousFieldDefinitionImpl extends GoNamedElementImpl implements GoAnonymousFieldDefinition {
  public GoAnonymousFieldDefinitionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoType getType() {
    return child(GoType.class);
  }

  @Override
  public GoTypeReferenceExpression getTypeReferenceExpression() {
    // findChildOfType searches all descendants, not just direct children, so a reference nested
    // more than one level down is still found.
    return com.intellij.psi.util.PsiTreeUtil.findChildOfType(this, GoTypeReferenceExpression.class);
  }

  @Override
  public PsiElement getIdentifier() {
    // The name token comes from that reference; it is null when no type reference lies below this
    // node.
    GoTypeReferenceExpression reference = getTypeReferenceExpression();
    return reference == null ? null : reference.getIdentifier();
  }

  @Override
  public GoType getGoType(com.intellij.psi.ResolveState context) {
    // The context is not used; the Go type is always the declared child type.
    return getType();
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    // Go visitors get visitNamedElement, so visitor code written for named elements covers this
    // node too.
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitNamedElement(this);
    else visitor.visitElement(this);
  }
}
