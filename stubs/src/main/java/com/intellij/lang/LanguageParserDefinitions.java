// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

public class LanguageParserDefinitions {
  public static final LanguageParserDefinitions INSTANCE = new LanguageParserDefinitions();

  /** The registered parser definition whose file node type is of the language, else null. */
  public ParserDefinition forLanguage(Language language) {
    for (String point : new String[]{"com.intellij.lang.parserDefinition", ParserDefinition.class.getName()}) {
      for (Object definition : host.Registry.extensions(point)) {
        if (definition instanceof ParserDefinition && ((ParserDefinition)definition).getFileNodeType() != null &&
            ((ParserDefinition)definition).getFileNodeType().getLanguage() == language) {
          return (ParserDefinition)definition;
        }
      }
    }
    // as the host does: a dialect without its own definition uses its base language's
    return language != null && language.getBaseLanguage() != null ? forLanguage(language.getBaseLanguage()) : null;
  }
}
