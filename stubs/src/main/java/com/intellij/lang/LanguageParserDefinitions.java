// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

public class LanguageParserDefinitions {
  public static final LanguageParserDefinitions INSTANCE = new LanguageParserDefinitions();

  public ParserDefinition forLanguage(Language language) {
    return null;
  }
}
