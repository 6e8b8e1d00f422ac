// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

import com.intellij.openapi.fileTypes.FileType;

public class Language {
  private final String id;

  protected Language(String id) {
    this.id = id;
  }

  public String getID() {
    return id;
  }

  public Language getBaseLanguage() {
    return null;
  }

  public com.intellij.openapi.fileTypes.LanguageFileType getAssociatedFileType() {
    return null;
  }

  public boolean isKindOf(Language another) {
    return this == another;
  }

  public java.util.Collection<Language> getDialects() {
    return new java.util.ArrayList<>();
  }

  public boolean is(Language another) {
    return this == another;
  }
}
