/*
 * Registers files with the js extension as JavaScript: one shared instance over
 * JavascriptLanguage.INSTANCE reports the name and description JavaScript and the default
 * extension js.
 */
package com.intellij.lang.javascript;

import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

/** The file type of JavaScript files. */
public final class JavaScriptFileType extends LanguageFileType {
  public static final JavaScriptFileType INSTANCE = new JavaScriptFileType();

  private JavaScriptFileType() {
    super(JavascriptLanguage.INSTANCE);
  }

  @Override
  public @NotNull String getName() {
    return "JavaScript";
  }

  @Override
  public @NotNull String getDescription() {
    return "JavaScript";
  }

  @Override
  public @NotNull String getDefaultExtension() {
    return "js";
  }
}
