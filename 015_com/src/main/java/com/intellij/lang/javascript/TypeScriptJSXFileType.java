/*
 * Defines the file type for the language JavaScriptSupportLoader.TYPESCRIPT_JSX, named and
 * described as TypeScript JSX, with the default extension tsx, and exposes it through one shared
 * constant.
 */
package com.intellij.lang.javascript;

import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

/** The file type of TypeScript files with JSX. */
public final class TypeScriptJSXFileType extends LanguageFileType {
  public static final TypeScriptJSXFileType INSTANCE = new TypeScriptJSXFileType();

  /**
   * Private, so INSTANCE is the only instance of this type.
   */
  private TypeScriptJSXFileType() {
    super(JavaScriptSupportLoader.TYPESCRIPT_JSX);
  }

  @Override
  public @NotNull String getName() {
    return "TypeScript JSX";
  }

  @Override
  public @NotNull String getDescription() {
    return "TypeScript JSX";
  }

  @Override
  public @NotNull String getDefaultExtension() {
    return "tsx";
  }
}
