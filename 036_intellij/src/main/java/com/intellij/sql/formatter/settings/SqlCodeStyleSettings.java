package com.intellij.sql.formatter.settings;

import com.intellij.database.script.generator.NamingService;
import com.intellij.database.util.Case;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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
  /**
   * The quote characters preferred: 0 the DBMS's own, 1 double quotes or another, 2 double quotes only, 3 brackets or
   * double quotes, 4 brackets only, 5 grave accents or double quotes, 6 grave accents only.
   */
  public int QUOTE_TYPE = 0;

  private final CommonCodeStyleSettings.IndentOptions myIndentOptions = new CommonCodeStyleSettings.IndentOptions();

  public SqlCodeStyleSettings(CodeStyleSettings container) {
    super("SqlCodeStyleSettings", container);
  }

  /** Settings kept under another tag (a dialect's own, or a detached copy with no container). */
  public SqlCodeStyleSettings(@NotNull String tagName, @Nullable CodeStyleSettings container) {
    super(tagName, container);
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

  /** The quote characters that {@link #QUOTE_TYPE} prefers, in order; null for the DBMS's own. */
  public @Nullable NamingService.QuotesPriority getQuotesPriority() {
    switch (QUOTE_TYPE) {
      case 1: return new NamingService.QuotesPriority("\"[`");
      case 2: return new NamingService.QuotesPriority("\"");
      case 3: return new NamingService.QuotesPriority("[\"");
      case 4: return new NamingService.QuotesPriority("[");
      case 5: return new NamingService.QuotesPriority("`\"");
      case 6: return new NamingService.QuotesPriority("`");
      default: return null;
    }
  }

  /** The indentation the SQL formatter uses with these settings. */
  public @NotNull CommonCodeStyleSettings.IndentOptions getCorrespondedIndentOptions() {
    return myIndentOptions;
  }
}
