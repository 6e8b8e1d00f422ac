/*
 * HTML number symbol node. It is a plain composite element whose only behavior is visitor
 * dispatch.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.thymeleaf.lang.psi.ThymesHtmlNumberSymbol;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;

import org.jetbrains.annotations.NotNull;

public class ThymesHtmlNumberSymbolImpl extends ThymeleafPsiCompositeElementImpl implements ThymesHtmlNumberSymbol {

  public ThymesHtmlNumberSymbolImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ThymesVisitor visitor) {
    visitor.visitHtmlNumberSymbol(this);
  }

  /**
   * Sends a ThymesVisitor to visitHtmlNumberSymbol. Any other PsiElementVisitor falls back to the
   * superclass accept and the generic element visit.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ThymesVisitor) accept((ThymesVisitor)visitor);
    else super.accept(visitor);
  }
}
