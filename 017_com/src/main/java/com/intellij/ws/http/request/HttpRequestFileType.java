/*
 * The file type of HTTP request files, with the "http" extension and the request icon, held as one
 * shared instance.
 */
package com.intellij.ws.http.request;

import com.intellij.openapi.fileTypes.LanguageFileType;

import icons.RestClientIcons;

import javax.swing.Icon;

public final class HttpRequestFileType extends LanguageFileType {
  public static final HttpRequestFileType INSTANCE = new HttpRequestFileType();

  /**
   * The private constructor keeps INSTANCE the only one, and binds the type to the request
   * language.
   */
  private HttpRequestFileType() {
    super(HttpRequestLanguage.INSTANCE);
  }

  @Override
  public String getName() {
    return "HTTP";
  }

  @Override
  public String getDescription() {
    return "HTTP requests";
  }

  @Override
  public String getDefaultExtension() {
    return "http";
  }

  @Override
  public Icon getIcon() {
    return RestClientIcons.Http_requests_filetype;
  }
}
