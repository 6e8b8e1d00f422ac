/*
 * Declares ActionScript as a language file type with the default extension "as", bound to the
 * ECMAScript 4 language from JavaScriptSupportLoader.
 */
package com.intellij.lang.javascript;

import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

/** The file type of ActionScript files. */
public final class ActionScriptFileType extends LanguageFileType {
  public static final ActionScriptFileType INSTANCE = new ActionScriptFileType();

  /**
   * Private, so INSTANCE is the only object of this type.
   */
  private ActionScriptFileType() {
    super(JavaScriptSupportLoader.ECMA_SCRIPT_L4);
  }

  @Override
  public @NotNull String getName() {
    return "ActionScript";
  }

  @Override
  public @NotNull String getDescription() {
    return "ActionScript";
  }

  @Override
  public @NotNull String getDefaultExtension() {
    return "as";
  }
}
