/*
 * Tree node for a cookie entry the visitor treats as malformed. It has no accessors; it only takes
 * part in visiting, where cookie visitors reach their malformed-cookie callback.
 */
package com.intellij.ws.http.request.cookies.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.ws.http.request.cookies.psi.CookieElementVisitor;
import com.intellij.ws.http.request.cookies.psi.MalformedCookie;

import org.jetbrains.annotations.NotNull;

public class MalformedCookieImpl extends ASTWrapperPsiElement implements MalformedCookie {
  public MalformedCookieImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final CookieElementVisitor visitor) {
    visitor.visitMalformedCookie(this);
  }

  public void accept(@NotNull final PsiElementVisitor visitor) {
    // A cookie visitor gets the malformed-cookie callback; other visitors see this as a plain
    // element through the base class.
    if (visitor instanceof CookieElementVisitor) {
      accept((CookieElementVisitor) visitor);
    }
    else {
      super.accept(visitor);
    }
  }
}
