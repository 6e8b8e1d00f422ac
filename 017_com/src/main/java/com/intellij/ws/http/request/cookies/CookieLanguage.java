package com.intellij.ws.http.request.cookies;

import com.intellij.lang.Language;

/**
 * The language of the cookies file: one cookie a line, domain, path, name, value and date separated by tabs.
 */
public final class CookieLanguage extends Language {
  public static final CookieLanguage INSTANCE = new CookieLanguage();

  private CookieLanguage() {
    super("HTTP Cookies");
  }
}
