/*
 * PSI view of a record's date field, giving its token or null.
 */
package com.intellij.ws.http.request.cookies.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface CookieDate extends PsiElement {
  @Nullable
  PsiElement getCookieToken();
}
