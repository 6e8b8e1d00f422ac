/*
 * Iteration variable node. It replaces the inherited name and type behavior: the name is the
 * node's text, and the type comes from the nearest enclosing iterate expression through
 * ThymeleafIterateVariablesProvider.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.thymeleaf.lang.psi.ThymesIterateExpression;
import com.intellij.thymeleaf.lang.psi.ThymesIterableVariable;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;
import com.intellij.thymeleaf.providers.contexts.ThymeleafIterateVariablesProvider;

import org.jetbrains.annotations.NotNull;

public class ThymesIterableVariableImpl extends ThymesElExpressionImpl implements ThymesIterableVariable {

  public ThymesIterableVariableImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ThymesVisitor visitor) {
    visitor.visitIterableVariable(this);
  }

  /**
   * Thymeleaf visitors reach visitIterableVariable; other visitors go to the superclass accept.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ThymesVisitor) accept((ThymesVisitor)visitor);
    else super.accept(visitor);
  }

  /** The variable is named by its own text. */
  @Override
  public String getName() {
    return getText();
  }

  /** The type of the items of its iterate expression's value ("b : ${rack.books}" over a List<Book>: Book). */
  @Override
  public PsiType getType() {
    ThymesIterateExpression iterate = PsiTreeUtil.getParentOfType(this, ThymesIterateExpression.class);
    // With no enclosing iterate expression, the type is null rather than a guess.
    return iterate == null ? null : ThymeleafIterateVariablesProvider.getIterateExpressionType(iterate);
  }
}
