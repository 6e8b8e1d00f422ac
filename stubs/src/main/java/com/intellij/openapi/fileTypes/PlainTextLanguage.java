// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileTypes;

public class PlainTextLanguage extends com.intellij.lang.Language {
  public static final PlainTextLanguage INSTANCE = new PlainTextLanguage();

  private PlainTextLanguage() {
    super("TEXT");
  }
}
