/*
 * Represents one line of a struct body: either named fields sharing a type, such as "X, Y int", or
 * an embedded field, plus an optional tag.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a FIELD_DECLARATION node. */
public class GoFieldDeclarationImpl extends GoPsiElementImpl implements GoFieldDeclaration {
  public GoFieldDeclarationImpl(ASTNode node) {
    super(node);
  }

  @Override
  public java.util.List<GoFieldDefinition> getFieldDefinitionList() {
    // For "X, Y int" this lists X and Y; each reads its type back from this declaration through
    // GoFieldDefinitionImpl.getGoType.
    return children(GoFieldDefinition.class);
  }

  @Override
  public GoAnonymousFieldDefinition getAnonymousFieldDefinition() {
    return child(GoAnonymousFieldDefinition.class);
  }

  @Override
  public GoType getType() {
    return child(GoType.class);
  }

  @Override
  public GoStringLiteral getTag() {
    // The tag is the string literal after the type, such as `json:"x"`, read as the
    // GoStringLiteral child.
    return child(GoStringLiteral.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitCompositeElement(this);
    else visitor.visitElement(this);
  }
}
