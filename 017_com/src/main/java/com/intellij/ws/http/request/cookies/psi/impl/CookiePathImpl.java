/*
 * Tree node for a cookie's path. It wraps one syntax node, dispatches cookie visitors to their
 * path callback, and exposes the path's token child. Each lookup searches the children at call
 * time rather than caching a result.
 */
package com.intellij.ws.http.request.cookies.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.ws.http.request.cookies.psi.CookieElementTypes;
import com.intellij.ws.http.request.cookies.psi.CookieElementVisitor;
import com.intellij.ws.http.request.cookies.psi.CookiePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CookiePathImpl extends ASTWrapperPsiElement implements CookiePath {
  public CookiePathImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final CookieElementVisitor visitor) {
    visitor.visitCookiePath(this);
  }

  public void accept(@NotNull final PsiElementVisitor visitor) {
    // A cookie visitor gets the path callback; any other visitor is handled by the base class.
    if (visitor instanceof CookieElementVisitor) {
      accept((CookieElementVisitor) visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  /**
   * The first direct child typed as a cookie token, or null when the path has none.
   */
  @Nullable
  public PsiElement getCookieToken() {
    return findChildByType(CookieElementTypes.COOKIE_TOKEN);
  }
}
