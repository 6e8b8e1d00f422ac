package com.intellij.ws.http.request.cookies.psi;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IElementType;

/**
 * The element and token types of the cookies file.
 */
public interface CookieElementTypes {
  Language COOKIE_LANGUAGE = new Language("HTTP Cookies") {
  };

  IElementType COOKIE_RECORD = new IElementType("COOKIE_RECORD", COOKIE_LANGUAGE);
  IElementType MALFORMED_COOKIE = new IElementType("MALFORMED_COOKIE", COOKIE_LANGUAGE);
  IElementType COOKIE_TOKEN = new IElementType("COOKIE_TOKEN", COOKIE_LANGUAGE);
  IElementType COMMENT = new IElementType("COMMENT", COOKIE_LANGUAGE);
  IElementType NEW_LINE = new IElementType("NEW_LINE", COOKIE_LANGUAGE);
}
