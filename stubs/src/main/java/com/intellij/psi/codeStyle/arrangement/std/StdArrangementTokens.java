// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle.arrangement.std;

/** The standard tokens of arrangement rules. */
public class StdArrangementTokens {
  /**
   * Each nested class holds tokens of a single StdArrangementTokenType, and every token's display
   * name comes from its id, lowercased with underscores turned into spaces: "STATIC_INIT" becomes
   * "static init". The section fields read START_SECTION and END_SECTION, while their ids are
   * "SECTION_START" and "SECTION_END".
   */
  private static StdArrangementSettingsToken token(String id, StdArrangementTokenType type) {
    return new StdArrangementSettingsToken(id, id.toLowerCase().replace('_', ' '), type);
  }

  public static class General {
    public static final ArrangementSettingsToken TYPE = token("TYPE", StdArrangementTokenType.GENERAL);
    public static final ArrangementSettingsToken MODIFIER = token("MODIFIER", StdArrangementTokenType.GENERAL);
    public static final ArrangementSettingsToken ORDER = token("ORDER", StdArrangementTokenType.GENERAL);
  }

  public static class Section {
    public static final ArrangementSettingsToken START_SECTION = token("SECTION_START", StdArrangementTokenType.SECTION);
    public static final ArrangementSettingsToken END_SECTION = token("SECTION_END", StdArrangementTokenType.SECTION);
  }

  public static class Regexp {
    public static final ArrangementSettingsToken NAME = token("NAME", StdArrangementTokenType.REG_EXP);
  }

  public static class EntryType {
    public static final ArrangementSettingsToken CLASS = token("CLASS", StdArrangementTokenType.ENTRY_TYPE);
    public static final ArrangementSettingsToken FIELD = token("FIELD", StdArrangementTokenType.ENTRY_TYPE);
    public static final ArrangementSettingsToken METHOD = token("METHOD", StdArrangementTokenType.ENTRY_TYPE);
    public static final ArrangementSettingsToken PROPERTY = token("PROPERTY", StdArrangementTokenType.ENTRY_TYPE);
    public static final ArrangementSettingsToken CONSTRUCTOR = token("CONSTRUCTOR", StdArrangementTokenType.ENTRY_TYPE);
    public static final ArrangementSettingsToken STATIC_INIT = token("STATIC_INIT", StdArrangementTokenType.ENTRY_TYPE);
  }

  public static class Modifier {
    public static final ArrangementSettingsToken PUBLIC = token("PUBLIC", StdArrangementTokenType.MODIFIER);
    public static final ArrangementSettingsToken PROTECTED = token("PROTECTED", StdArrangementTokenType.MODIFIER);
    public static final ArrangementSettingsToken PRIVATE = token("PRIVATE", StdArrangementTokenType.MODIFIER);
    public static final ArrangementSettingsToken STATIC = token("STATIC", StdArrangementTokenType.MODIFIER);
    public static final ArrangementSettingsToken READONLY = token("READONLY", StdArrangementTokenType.MODIFIER);
    public static final ArrangementSettingsToken OVERRIDDEN = token("OVERRIDDEN", StdArrangementTokenType.MODIFIER);
  }

  public static class Grouping {
    public static final ArrangementSettingsToken GROUP_PROPERTY_FIELD_WITH_GETTER_SETTER =
      token("GROUP_PROPERTY_FIELD_WITH_GETTER_SETTER", StdArrangementTokenType.GROUPING);
    public static final ArrangementSettingsToken OVERRIDDEN_METHODS = token("OVERRIDDEN_METHODS", StdArrangementTokenType.GROUPING);
  }

  public static class Order {
    public static final ArrangementSettingsToken KEEP = token("KEEP", StdArrangementTokenType.ORDER);
    public static final ArrangementSettingsToken BY_NAME = token("BY_NAME", StdArrangementTokenType.ORDER);
  }
}
