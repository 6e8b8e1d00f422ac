/*
 * Tree node for a cookie's date. It wraps one parsed syntax node and sends cookie visitors to
 * their date callback. Its accessor searches that node's direct children each time it is called.
 */
package com.intellij.ws.http.request.cookies.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.ws.http.request.cookies.psi.CookieDate;
import com.intellij.ws.http.request.cookies.psi.CookieElementTypes;
import com.intellij.ws.http.request.cookies.psi.CookieElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CookieDateImpl extends ASTWrapperPsiElement implements CookieDate {
  public CookieDateImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final CookieElementVisitor visitor) {
    visitor.visitCookieDate(this);
  }

  public void accept(@NotNull final PsiElementVisitor visitor) {
    // A cookie visitor gets the date callback; any other visitor falls to the base behaviour,
    // which treats this as a plain element.
    if (visitor instanceof CookieElementVisitor) {
      accept((CookieElementVisitor) visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  /**
   * Returns the first direct child of the cookie token type, or null when there is none.
   */
  @Nullable
  public PsiElement getCookieToken() {
    return findChildByType(CookieElementTypes.COOKIE_TOKEN);
  }
}
