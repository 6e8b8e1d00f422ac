/*
 * Tree node for the rest of a cookie record. It has no accessors and only dispatches cookie
 * visitors to their rest-of-record callback.
 */
package com.intellij.ws.http.request.cookies.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.ws.http.request.cookies.psi.CookieElementVisitor;
import com.intellij.ws.http.request.cookies.psi.RecordRest;

import org.jetbrains.annotations.NotNull;

public class RecordRestImpl extends ASTWrapperPsiElement implements RecordRest {
  public RecordRestImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final CookieElementVisitor visitor) {
    visitor.visitRecordRest(this);
  }

  public void accept(@NotNull final PsiElementVisitor visitor) {
    // A cookie visitor gets the rest-of-record callback; any other visitor falls back to the base
    // class.
    if (visitor instanceof CookieElementVisitor) {
      accept((CookieElementVisitor) visitor);
    }
    else {
      super.accept(visitor);
    }
  }
}
