package com.intellij.ws.http.request.cookies;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

/**
 * The file that keeps the cookies of a project's requests.
 */
public class CookieStorageFile extends PsiFileBase {
  public CookieStorageFile(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, CookieLanguage.INSTANCE);
  }

  @Override
  public String toString() {
    return "HTTP Cookies File";
  }
}
