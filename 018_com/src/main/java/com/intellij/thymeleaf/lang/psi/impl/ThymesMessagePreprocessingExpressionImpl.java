/*
 * Message preprocessing expression node. Its accessors read direct children by class: every
 * message argument as a list, plus the first property key and the first OGNL expression, either of
 * which may be missing.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import java.util.List;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.thymeleaf.lang.psi.ThymesMessageArgument;
import com.intellij.thymeleaf.lang.psi.ThymesMessagePropertyKey;
import com.intellij.thymeleaf.lang.psi.ThymesOgnlExpression;
import org.jetbrains.annotations.Nullable;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.thymeleaf.lang.psi.ThymesMessagePreprocessingExpression;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;

import org.jetbrains.annotations.NotNull;

public class ThymesMessagePreprocessingExpressionImpl extends ThymesElExpressionImpl implements ThymesMessagePreprocessingExpression {

  public ThymesMessagePreprocessingExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ThymesVisitor visitor) {
    visitor.visitMessagePreprocessingExpression(this);
  }

  /**
   * Thymeleaf visitors reach visitMessagePreprocessingExpression; all other visitors fall back to
   * the superclass accept.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ThymesVisitor) accept((ThymesVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Direct ThymesMessageArgument children in source order. The list is empty when the message has
   * no arguments, and arguments nested deeper are not included.
   */
  @Override
  public @NotNull List<ThymesMessageArgument> getMessageArgumentList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ThymesMessageArgument.class);
  }

  /**
   * The first direct ThymesMessagePropertyKey child, or null if the expression has no key node.
   */
  @Override
  public @Nullable ThymesMessagePropertyKey getMessagePropertyKey() {
    return findChildByClass(ThymesMessagePropertyKey.class);
  }

  /**
   * The first direct ThymesOgnlExpression child, or null if there is none. Only immediate children
   * are examined.
   */
  @Override
  public @Nullable ThymesOgnlExpression getOgnlExpression() {
    return findChildByClass(ThymesOgnlExpression.class);
  }
}
