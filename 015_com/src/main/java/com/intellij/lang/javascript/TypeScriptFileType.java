/*
 * Defines the file type for the language JavaScriptSupportLoader.TYPESCRIPT, named and described
 * as TypeScript, with the default extension ts, and exposes it through one shared constant.
 */
package com.intellij.lang.javascript;

import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

/** The file type of TypeScript files. */
public final class TypeScriptFileType extends LanguageFileType {
  public static final TypeScriptFileType INSTANCE = new TypeScriptFileType();

  /**
   * Private, so INSTANCE is the only instance of this type.
   */
  private TypeScriptFileType() {
    super(JavaScriptSupportLoader.TYPESCRIPT);
  }

  @Override
  public @NotNull String getName() {
    return "TypeScript";
  }

  @Override
  public @NotNull String getDescription() {
    return "TypeScript";
  }

  @Override
  public @NotNull String getDefaultExtension() {
    return "ts";
  }
}
