package com.intellij.ws.http.request.cookies.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * One cookie of the cookies file: domain, path, name, value and date, separated by tabs.
 */
public interface CookieRecord extends PsiElement {
  @NotNull
  CookieDate getCookieDate();

  @NotNull
  CookieDomain getCookieDomain();

  @NotNull
  CookieName getCookieName();

  @NotNull
  CookiePath getCookiePath();

  @NotNull
  CookieValue getCookieValue();

  @NotNull
  RecordRest getRecordRest();
}
