/*
 * Ties go.mod files to the go.mod language through one shared instance; the name, description,
 * default extension "mod" and a null icon are what the platform shows and uses for this file type.
 */
package com.selradex.vgo.mod;

import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The file type of go.mod files, found by the whole file name.
 */
public final class VgoFileType extends LanguageFileType {
  /**
   * The only instance, since the constructor is private.
   */
  public static final VgoFileType INSTANCE = new VgoFileType();

  private VgoFileType() {
    super(VgoLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    return "go.mod";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "Go module file";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "mod";
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return null;
  }
}
