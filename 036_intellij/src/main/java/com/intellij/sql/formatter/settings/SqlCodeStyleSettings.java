package com.intellij.sql.formatter.settings;

import com.intellij.database.util.Case;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;
import org.jetbrains.annotations.NotNull;

/**
 * The SQL code style: letter case of keywords, types and identifiers, and identifier quoting. A case option holds the
 * index of its {@link Case}.
 */
public class SqlCodeStyleSettings extends CustomCodeStyleSettings {
  public int KEYWORD_CASE = Case.MIXED.ordinal();
  public int IDENTIFIER_CASE = Case.MIXED.ordinal();
  public int QUOTED_IDENTIFIER_CASE = Case.EXACT.ordinal();
  public int TYPE_CASE = Case.MIXED.ordinal();
  /** 2 quotes every identifier. */
  public int QUOTE_IDENTIFIER = 0;

  private final CommonCodeStyleSettings.IndentOptions myIndentOptions = new CommonCodeStyleSettings.IndentOptions();

  public SqlCodeStyleSettings(CodeStyleSettings container) {
    super("SqlCodeStyleSettings", container);
  }

  public @NotNull Case getKeywordCase() {
    return Case.values()[KEYWORD_CASE];
  }

  public @NotNull Case getIdentifierCase() {
    return Case.values()[IDENTIFIER_CASE];
  }

  public @NotNull Case getQuotedIdentifierCase() {
    return Case.values()[QUOTED_IDENTIFIER_CASE];
  }

  public @NotNull Case getBuiltInTypeCase() {
    return Case.values()[TYPE_CASE];
  }

  /** The indentation the SQL formatter uses with these settings. */
  public @NotNull CommonCodeStyleSettings.IndentOptions getCorrespondedIndentOptions() {
    return myIndentOptions;
  }
}
