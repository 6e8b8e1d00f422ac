/*
 * Declares the injectable "cgo" language singleton. It is linked both ways with CgoFileType: it
 * takes its display name from that type and reports it as its associated file type.
 */
package com.selradex.cgo;

import com.intellij.lang.InjectableLanguage;
import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.LanguageFileType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class CgoLanguage extends Language implements InjectableLanguage {
  public static final Language INSTANCE = new CgoLanguage();

  private CgoLanguage() {
    // The language ID is lowercase "cgo", while getDisplayName yields the file type's name, "CGO".
    super("cgo");
  }

  @NonNls
  @NotNull
  @Override
  public String getDisplayName() {
    return CgoFileType.INSTANCE.getName();
  }

  @NotNull
  @Override
  public LanguageFileType getAssociatedFileType() {
    return CgoFileType.INSTANCE;
  }
}
