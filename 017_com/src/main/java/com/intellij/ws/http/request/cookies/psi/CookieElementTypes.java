/*
 * Element types shared by the cookie lexer, parser and PSI factory. Each is created once, and code
 * tells them apart by identity, so none may be rebuilt elsewhere.
 */
package com.intellij.ws.http.request.cookies.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.ws.http.request.cookies.CookieLanguage;

/**
 * The element and token types of the cookies file.
 */
public interface CookieElementTypes {
  IElementType COOKIE_RECORD = new IElementType("COOKIE_RECORD", CookieLanguage.INSTANCE);
  IElementType MALFORMED_COOKIE = new IElementType("MALFORMED_COOKIE", CookieLanguage.INSTANCE);
  /**
   * A run of text up to a tab or line break. Up to five of them become the fields; the rest go
   * into RECORD_REST.
   */
  IElementType COOKIE_TOKEN = new IElementType("COOKIE_TOKEN", CookieLanguage.INSTANCE);
  IElementType COMMENT = new IElementType("COMMENT", CookieLanguage.INSTANCE);
  /**
   * One or more "\n" or "\r" characters in a row; the parser splits records on it.
   */
  IElementType NEW_LINE = new IElementType("NEW_LINE", CookieLanguage.INSTANCE);
  IElementType COOKIE_DOMAIN = new IElementType("COOKIE_DOMAIN", CookieLanguage.INSTANCE);
  IElementType COOKIE_PATH = new IElementType("COOKIE_PATH", CookieLanguage.INSTANCE);
  IElementType COOKIE_NAME = new IElementType("COOKIE_NAME", CookieLanguage.INSTANCE);
  IElementType COOKIE_VALUE = new IElementType("COOKIE_VALUE", CookieLanguage.INSTANCE);
  IElementType COOKIE_DATE = new IElementType("COOKIE_DATE", CookieLanguage.INSTANCE);
  IElementType RECORD_REST = new IElementType("RECORD_REST", CookieLanguage.INSTANCE);
}
