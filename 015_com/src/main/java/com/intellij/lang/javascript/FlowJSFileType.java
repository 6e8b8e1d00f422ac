/*
 * Holds the one file type that binds Flow's declaration files to the FLOW_JS dialect, since the
 * private constructor leaves INSTANCE as the only object.
 */
package com.intellij.lang.javascript;

import com.intellij.openapi.fileTypes.LanguageFileType;

import org.jetbrains.annotations.NotNull;

/** The file type of Flow's declaration files (`.js.flow`). */
public final class FlowJSFileType extends LanguageFileType {
  public static final FlowJSFileType INSTANCE = new FlowJSFileType();

  private FlowJSFileType() {
    super(JavaScriptSupportLoader.FLOW_JS);
  }

  @Override
  public @NotNull String getName() {
    return "Flow JS";
  }

  @Override
  public @NotNull String getDescription() {
    return "Flow JS";
  }

  @Override
  public @NotNull String getDefaultExtension() {
    // Given without the leading dot.
    return "flow";
  }
}
