/*
 * Tree node for an alias definition: its name is the text of its identifier child, and renaming
 * swaps that child for a new identifier built by QlPsiElementFactory. The aliased expression and
 * the identifier are both looked up among the direct children on each call.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.*;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

public class QlAliasDefinitionImpl extends QlExpressionImpl implements QlAliasDefinition {
  public QlAliasDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitAliasDefinition(this);
    else super.accept(visitor);
  }

  @Override
  public QlExpression getExpression() {
    // QlIdentifier is not a QlExpression, so this finds the aliased expression or returns null,
    // never the identifier.
    return PsiTreeUtil.getChildOfType(this, QlExpression.class);
  }

  @Override
  public QlIdentifier getIdentifier() {
    return PsiTreeUtil.getChildOfType(this, QlIdentifier.class);
  }

  /** The alias: its identifier's text. */
  @Override
  public String getName() {
    QlIdentifier identifier = getIdentifier();
    // Null when the identifier child is missing, as in an incomplete alias.
    return identifier == null ? null : identifier.getText();
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    QlIdentifier identifier = getIdentifier();
    QlIdentifier renamed = QlPsiElementFactory.createIdentifier(name, getProject());
    // If there is no identifier or the factory gives null, nothing changes, yet this element is
    // still returned.
    if (identifier != null && renamed != null) identifier.replace(renamed);
    return this;
  }
}
