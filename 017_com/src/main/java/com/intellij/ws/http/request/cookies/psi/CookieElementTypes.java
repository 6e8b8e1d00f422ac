package com.intellij.ws.http.request.cookies.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.ws.http.request.cookies.CookieLanguage;

/**
 * The element and token types of the cookies file.
 */
public interface CookieElementTypes {
  IElementType COOKIE_RECORD = new IElementType("COOKIE_RECORD", CookieLanguage.INSTANCE);
  IElementType MALFORMED_COOKIE = new IElementType("MALFORMED_COOKIE", CookieLanguage.INSTANCE);
  IElementType COOKIE_TOKEN = new IElementType("COOKIE_TOKEN", CookieLanguage.INSTANCE);
  IElementType COMMENT = new IElementType("COMMENT", CookieLanguage.INSTANCE);
  IElementType NEW_LINE = new IElementType("NEW_LINE", CookieLanguage.INSTANCE);
}
