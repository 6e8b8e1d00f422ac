/*
 * Defines the cookies file type: files with the "cookies" extension are parsed in CookieLanguage,
 * named "Cookie", and have no icon of their own. Unlike the request file type, it has a public
 * constructor and no shared instance.
 */
package com.intellij.ws.http.request.cookies;

import com.intellij.openapi.fileTypes.LanguageFileType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/**
 * The type of the cookies file ("http-client.cookies").
 */
public final class CookieFileType extends LanguageFileType {
  public CookieFileType() {
    super(CookieLanguage.INSTANCE);
  }

  @Override
  public @NotNull String getName() {
    return "Cookie";
  }

  @Override
  public @NotNull String getDescription() {
    return "HTTP client cookies";
  }

  @Override
  public @NotNull String getDefaultExtension() {
    return "cookies";
  }

  @Override
  public @Nullable Icon getIcon() {
    return null;
  }
}
