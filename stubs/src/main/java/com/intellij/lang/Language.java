// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

import com.intellij.openapi.fileTypes.FileType;

public class Language {
  public static final Language ANY = new Language("");
  private final String id;

  private Language myBaseLanguage;

  protected Language(String id) {
    this.id = id;
  }

  protected Language(Language baseLanguage, String id, String... mimeTypes) {
    this(id);
    myBaseLanguage = baseLanguage;
  }

  public String getID() {
    return id;
  }

  public String getDisplayName() {
    return id;
  }

  public boolean isCaseSensitive() {
    return false;
  }

  public Language getBaseLanguage() {
    return myBaseLanguage;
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

  /** The one registered instance of a language class. */
  public static <T extends Language> T findInstance(Class<T> type) {
    return host.Registry.service(type);
  }
}
