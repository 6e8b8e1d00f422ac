/*
 * Base class for Thymeleaf EL expression nodes. It hands type inference to ThymeleafParserUtil and
 * gives visitors a common visitElExpression hook.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;
import com.intellij.psi.PsiType;
import com.intellij.thymeleaf.lang.psi.ThymeleafParserUtil;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The base of the expression nodes: the type is worked out by ThymeleafParserUtil. */
public class ThymesElExpressionImpl extends ThymeleafPsiCompositeElementImpl implements ThymesElExpression {
  public ThymesElExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Computed on each call by ThymeleafParserUtil.getType, with nothing cached here. It may return
   * null when no type can be found.
   */
  @Override
  public @Nullable PsiType getType() {
    return ThymeleafParserUtil.getType(this);
  }

  /**
   * Subclasses replace this with their own visit method. Nodes that keep it reach
   * visitElExpression.
   */
  public void accept(@NotNull ThymesVisitor visitor) {
    visitor.visitElExpression(this);
  }
}
