package com.intellij.ws.http.request.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.ws.http.request.HttpRequestLanguage;

/**
 * The element and token types of HTTP request files.
 */
public interface HttpRequestElementTypes {
  IElementType REQUEST_BLOCK = new IElementType("REQUEST_BLOCK", HttpRequestLanguage.INSTANCE);
  IElementType REQUEST = new IElementType("REQUEST", HttpRequestLanguage.INSTANCE);
  IElementType REQUEST_MESSAGES_GROUP = new IElementType("REQUEST_MESSAGES_GROUP", HttpRequestLanguage.INSTANCE);
  IElementType MESSAGE_BODY = new IElementType("MESSAGE_BODY", HttpRequestLanguage.INSTANCE);
  IElementType REQUEST_SEPARATOR = new IElementType("REQUEST_SEPARATOR", HttpRequestLanguage.INSTANCE);
  IElementType FIELD_VALUE = new IElementType("FIELD_VALUE", HttpRequestLanguage.INSTANCE);
}
