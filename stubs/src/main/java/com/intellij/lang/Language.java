// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

import com.intellij.openapi.fileTypes.FileType;

public class Language {
  /** Every language made, by its id (the first of an id kept). */
  private static final java.util.Map<String, Language> ourRegistered = new java.util.concurrent.ConcurrentHashMap<>();
  public static final Language ANY = new Language("");
  private final String id;

  private Language myBaseLanguage;

  protected Language(String id) {
    this.id = id;
    if (id != null) ourRegistered.putIfAbsent(id, this);
  }

  /** Every language made. */
  public static java.util.Collection<Language> getRegisteredLanguages() {
    return java.util.List.copyOf(ourRegistered.values());
  }

  /** The language made with that id; null where none was. */
  public static Language findLanguageByID(String id) {
    return id == null ? null : ourRegistered.get(id);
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

  /** This language or one it is a dialect of. */
  public boolean isKindOf(Language another) {
    for (Language l = this; l != null; l = l.getBaseLanguage()) {
      if (l == another) return true;
    }
    return false;
  }

  /** The languages made with this one as their base. */
  public java.util.Collection<Language> getDialects() {
    java.util.List<Language> result = new java.util.ArrayList<>();
    for (Language language : ourRegistered.values()) {
      if (language.getBaseLanguage() == this) result.add(language);
    }
    return result;
  }

  public boolean is(Language another) {
    return this == another;
  }

  /** The one registered instance of a language class. */
  public static <T extends Language> T findInstance(Class<T> type) {
    return host.Registry.service(type);
  }

  /** The registered languages of the MIME type; the stand-in registers none by type. */
  public static java.util.Collection<Language> findInstancesByMimeType(String mimeType) {
    return new java.util.ArrayList<>();
  }
}
