/*
 * Tree node for a cookie's value. It wraps one parsed syntax node, sends cookie visitors to their
 * value callback, and exposes the value's token child. That child is searched for among the direct
 * children each time the accessor runs.
 */
package com.intellij.ws.http.request.cookies.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.ws.http.request.cookies.psi.CookieElementTypes;
import com.intellij.ws.http.request.cookies.psi.CookieElementVisitor;
import com.intellij.ws.http.request.cookies.psi.CookieValue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CookieValueImpl extends ASTWrapperPsiElement implements CookieValue {
  public CookieValueImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final CookieElementVisitor visitor) {
    visitor.visitCookieValue(this);
  }

  public void accept(@NotNull final PsiElementVisitor visitor) {
    // Only cookie visitors get the value callback; any other visitor falls through to the base
    // class.
    if (visitor instanceof CookieElementVisitor) {
      accept((CookieElementVisitor) visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  /**
   * Returns the first direct cookie-token child, or null when the value node holds none.
   */
  @Nullable
  public PsiElement getCookieToken() {
    return findChildByType(CookieElementTypes.COOKIE_TOKEN);
  }
}
