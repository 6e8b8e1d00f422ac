/*
 * Tree node for a cookie's domain. It wraps a parsed syntax node and sends cookie visitors to
 * their domain callback. The token accessor reads the node's children on demand, so it reflects
 * the tree as it stands now.
 */
package com.intellij.ws.http.request.cookies.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.ws.http.request.cookies.psi.CookieDomain;
import com.intellij.ws.http.request.cookies.psi.CookieElementTypes;
import com.intellij.ws.http.request.cookies.psi.CookieElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CookieDomainImpl extends ASTWrapperPsiElement implements CookieDomain {
  public CookieDomainImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final CookieElementVisitor visitor) {
    visitor.visitCookieDomain(this);
  }

  public void accept(@NotNull final PsiElementVisitor visitor) {
    // Only cookie visitors get the domain callback; generic visitors go to the base class instead.
    if (visitor instanceof CookieElementVisitor) {
      accept((CookieElementVisitor) visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  /**
   * Looks up the first direct child typed as a cookie token; returns null if the domain holds
   * none.
   */
  @Nullable
  public PsiElement getCookieToken() {
    return findChildByType(CookieElementTypes.COOKIE_TOKEN);
  }
}
