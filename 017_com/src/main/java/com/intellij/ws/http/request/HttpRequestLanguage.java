/*
 * The language that request files are parsed in, held as one shared instance that the file type
 * and request file use.
 */
package com.intellij.ws.http.request;

import com.intellij.lang.Language;

public final class HttpRequestLanguage extends Language {
  public static final HttpRequestLanguage INSTANCE = new HttpRequestLanguage();

  private HttpRequestLanguage() {
    super("HTTP Request");
  }
}
