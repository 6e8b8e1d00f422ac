// Stand-in for the host platform: only what the parts call.
package com.intellij.json;

import com.intellij.openapi.fileTypes.LanguageFileType;

/** The host's type of JSON files (.json). */
public class JsonFileType extends LanguageFileType {
  public static final JsonFileType INSTANCE = new JsonFileType();

  protected JsonFileType() {
    super(JsonLanguage.INSTANCE);
  }

  @Override
  public String getName() {
    return "JSON";
  }

  @Override
  public String getDefaultExtension() {
    return "json";
  }
}
