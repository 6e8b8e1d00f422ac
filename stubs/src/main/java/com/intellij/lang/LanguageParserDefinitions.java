// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

public class LanguageParserDefinitions {
  public static final LanguageParserDefinitions INSTANCE = new LanguageParserDefinitions();
  private static final ParserDefinition XML = new com.intellij.lang.xml.XMLParserDefinition();
  private static final ParserDefinition JSON = new com.intellij.json.JsonParserDefinition();
  private static final ParserDefinition YAML = new org.jetbrains.yaml.YAMLParserDefinition();

  /** The registered parser definition whose file node type is of the language, else the host's own for XML, JSON and YAML, else null. */
  public ParserDefinition forLanguage(Language language) {
    ParserDefinition registered = registered(language);
    // the host's own definition of XML, which the descriptors do not name
    if (registered == null && language != null && language.getClass() == com.intellij.lang.xml.XMLLanguage.class) return XML;
    // and that of JSON (the host's JSON plug-in is not here), for JSON and the dialects made on it
    if (registered == null && language == org.jetbrains.yaml.YAMLLanguage.INSTANCE) return YAML;
    return registered == null && language != null && language.isKindOf(com.intellij.json.JsonLanguage.INSTANCE) ? JSON : registered;
  }

  public ParserDefinition findSingle(Language language) {
    return forLanguage(language);
  }

  private ParserDefinition registered(Language language) {
    for (String point : new String[]{"com.intellij.lang.parserDefinition", ParserDefinition.class.getName()}) {
      for (Object definition : host.Registry.extensions(point)) {
        if (definition instanceof ParserDefinition && ((ParserDefinition)definition).getFileNodeType() != null &&
            ((ParserDefinition)definition).getFileNodeType().getLanguage() == language) {
          return (ParserDefinition)definition;
        }
      }
    }
    // as the host does: a dialect without its own definition uses its base language's
    return language != null && language.getBaseLanguage() != null ? registered(language.getBaseLanguage()) : null;
  }
}
