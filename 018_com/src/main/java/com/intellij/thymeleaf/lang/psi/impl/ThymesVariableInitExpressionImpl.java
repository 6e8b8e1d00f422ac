/*
 * Expression node that binds a local variable: its name comes from the local-variable-name child
 * and its type from the expression inside the initializer child, and both are looked up again on
 * every call, so they follow edits to the tree.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesLocalVariableName;
import com.intellij.thymeleaf.lang.psi.ThymesVariableInitializer;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.Nullable;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.thymeleaf.lang.psi.ThymesVariableInitExpression;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;

import org.jetbrains.annotations.NotNull;

public class ThymesVariableInitExpressionImpl extends ThymesElExpressionImpl implements ThymesVariableInitExpression {

  public ThymesVariableInitExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ThymesVisitor visitor) {
    visitor.visitVariableInitExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-Thymes visitors go to the EL expression parent's accept.
    if (visitor instanceof ThymesVisitor) accept((ThymesVisitor)visitor);
    else super.accept(visitor);
  }

  /** The name is the local variable name before "=". */
  @Override
  public String getName() {
    // Only direct children are searched; the first local-variable-name child gives the name.
    ThymesLocalVariableName name = findChildByClass(ThymesLocalVariableName.class);
    // Returns null instead of throwing when the parse produced no name child; otherwise the exact
    // source text, so for total=${5} the name is total.
    return name == null ? null : name.getText();
  }

  /** The type is that of the initializing expression after "=". */
  @Override
  public @Nullable PsiType getType() {
    // The type is not cached; each call takes it from the initializer child.
    ThymesVariableInitializer initializer = findChildByClass(ThymesVariableInitializer.class);
    // With no initializer child the type is null; otherwise the type of the initializer's
    // expression is returned, so for total=${5} it is whatever type that expression reports.
    return initializer == null ? null : initializer.getElExpression().getType();
  }
}
