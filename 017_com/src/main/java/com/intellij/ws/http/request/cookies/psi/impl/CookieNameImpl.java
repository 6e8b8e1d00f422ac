/*
 * Tree node for a cookie's name. Its generic accept checks whether the visitor is a cookie visitor
 * before choosing a callback. Its accessor finds the name's token among the wrapped node's direct
 * children.
 */
package com.intellij.ws.http.request.cookies.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.ws.http.request.cookies.psi.CookieElementTypes;
import com.intellij.ws.http.request.cookies.psi.CookieElementVisitor;
import com.intellij.ws.http.request.cookies.psi.CookieName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CookieNameImpl extends ASTWrapperPsiElement implements CookieName {
  public CookieNameImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final CookieElementVisitor visitor) {
    visitor.visitCookieName(this);
  }

  public void accept(@NotNull final PsiElementVisitor visitor) {
    // The instanceof test routes cookie visitors to the name callback; other visitors go to the
    // base class, which visits this as a generic element.
    if (visitor instanceof CookieElementVisitor) {
      accept((CookieElementVisitor) visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  /**
   * Gives the first direct cookie-token child, or null if the name node contains none.
   */
  @Nullable
  public PsiElement getCookieToken() {
    return findChildByType(CookieElementTypes.COOKIE_TOKEN);
  }
}
