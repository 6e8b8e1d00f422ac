package com.intellij.sql.formatter.settings;

import com.intellij.database.script.generator.NamingService;
import com.intellij.database.util.Case;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The SQL code style: letter case of keywords, types and identifiers, and identifier quoting. A case option holds its
 * code: 0 as written, 1 lower, 2 upper, 3 as keywords, 4 as identifiers, 5 title (as the pre-formatter reads them).
 */
public class SqlCodeStyleSettings extends CustomCodeStyleSettings {
  public int KEYWORD_CASE = 0;
  public int IDENTIFIER_CASE = 0;
  public int QUOTED_IDENTIFIER_CASE = 0;
  public int TYPE_CASE = 0;
  public int CUSTOM_TYPE_CASE = 4;
  public int ALIAS_CASE = 4;
  public int BUILT_IN_CASE = 3;
  public boolean ORIGINAL_CASE = false;
  /** This style defers to the general SQL style; formatting is off. */
  public boolean USE_GENERAL_STYLE = false;
  public boolean DISABLE_FORMATTING = false;
  /** 2 quotes every identifier. */
  public int QUOTE_IDENTIFIER = 0;
  /**
   * The quote characters preferred: 0 the DBMS's own, 1 double quotes or another, 2 double quotes only, 3 brackets or
   * double quotes, 4 brackets only, 5 grave accents or double quotes, 6 grave accents only.
   */
  public int QUOTE_TYPE = 0;


  /*
   * The layout options of the formatter (SqlCodeStyleConst tells the numbers): wraps 0 as written, 1 always, 2 chop
   * down if long, 3 wrap if long; a section's elements -1 as the query's option, 0 as written, 1 on the keyword's line,
   * 101 each on a line of its own; commas -1 as the query's option, 0 as written, 1 first, 2 last.
   */
  public int QUERY_EL_LINE = 1;
  public int QUERY_EL_COMMA = 2;
  public int QUERY_IN_ONE_STRING = 2;
  public int QUERY_SECTION_1ST_WORD_ALIGN = 1;
  public int SUBQUERY_CONTENT = 1;
  public int INSERT_INTO_NL = 0;
  public int INSERT_TABLE_EL_LINE = -1;
  public int INSERT_VALUES_EL_LINE = -1;
  public int INSERT_EL_WRAP = 2;
  public int INSERT_EL_COMMA = -1;
  public int INSERT_OPENING = 1;
  public int INSERT_CONTENT = 1;
  public int INSERT_CLOSING = 1;
  public int SELECT_EL_LINE = -1;
  public int SELECT_EL_WRAP = 2;
  public int SELECT_EL_COMMA = -1;
  public int SELECT_KEEP_N_ITEMS_IN_LINE = 5;
  public int SELECT_USE_AS_WORD = 0;
  public int FROM_EL_LINE = -1;
  public int FROM_EL_WRAP = 2;
  public int FROM_EL_COMMA = -1;
  public int FROM_ONLY_JOIN_INDENT = -1;
  public int FROM_PLACE_ON = 10;
  public int WHERE_EL_LINE = -1;
  public int WHERE_EL_WRAP = 2;
  public int WHERE_EL_BOUND = 1;
  public int ORDER_EL_LINE = -1;
  public int ORDER_EL_WRAP = 2;
  public int ORDER_EL_COMMA = -1;
  public int SET_EL_LINE = -1;
  public int SET_EL_WRAP = 2;
  public int SET_EL_COMMA = -1;
  public int WITH_EL_LINE = -1;
  public int WITH_EL_WRAP = 2;
  public int WITH_EL_COMMA = -1;
  public int TABLE_OPENING = 1;
  public int TABLE_CONTENT = 2;
  public int TABLE_CLOSING = 2;
  public int ROUTINE_ARG_OPENING = 1;
  public int ROUTINE_ARG_CONTENT = 1;
  public int ROUTINE_ARG_CLOSING = 1;
  public int ROUTINE_ARG_WRAP = 2;
  public int ROUTINE_ARG_COMMA = 2;
  public int EXPR_CASE_END = 1;
  public int IMP_DECLARE_EL_WRAP = 1;
  public int IMP_COMMON_KEEP_BLANK_LINES_IN_CODE = 2;
  public boolean QUERY_TRUE_INDENT = false;
  public boolean QUERY_ALIGN_ELEMENTS = true;
  public boolean QUERY_ALIGN_LINE_COMMENTS = true;
  public boolean INSERT_SPACE_WITHIN_PARENTHESES = false;
  public boolean INSERT_COLLAPSE_MULTI_ROW_VALUES = false;
  public boolean SELECT_NEW_LINE_AFTER_ALL_DISTINCT = false;
  public boolean SELECT_ALIGN_AS = false;
  public boolean FROM_WRAP_ON = false;
  public boolean FROM_WRAP_JOIN_1 = true;
  public boolean FROM_WRAP_JOIN_2 = true;
  public boolean FROM_INDENT_JOIN = true;
  public boolean FROM_ALIGN_JOIN_TABLES = false;
  public boolean FROM_ALIGN_ALIASES = false;
  public boolean ORDER_ALIGN_ASC_DESC = false;
  public boolean SET_ALIGN_EQUAL_SIGN = true;
  public boolean WITH_ALIGN_AS = false;
  public boolean TABLE_COLLAPSE = false;
  public boolean TABLE_TYPES_ALIGN = true;
  public boolean TABLE_DEFAULTS_ALIGN = false;
  public boolean TABLE_NULLABILITIES_ALIGN = false;
  public boolean ROUTINE_ARG_ALIGN_TYPES = false;
  public boolean ROUTINE_ARG_SPACE_WITHIN_PARENTHESES = false;
  public boolean ROUTINE_AS_WRAP = true;
  public boolean ROUTINE_PG_L_QUOTE_WRAP_BEFORE = false;
  public boolean ROUTINE_PG_L_QUOTE_WRAP_AFTER = true;
  public boolean ROUTINE_PG_R_QUOTE_WRAP_BEFORE = true;
  public boolean ROUTINE_PG_R_QUOTE_WRAP_AFTER = false;
  public boolean VIEW_INDENT_QUERY = true;
  public boolean EXPR_CASE_COLLAPSE = true;
  public boolean EXPR_CASE_WHEN_WRAP = true;
  public boolean EXPR_CASE_WHEN_INDENT = true;
  public boolean EXPR_CASE_THEN_WRAP = false;
  public boolean EXPR_CASE_THEN_ALIGN = true;
  public boolean EXPR_CASE_ELSE_ALIGN_THEN = false;
  public boolean EXPR_CASE_KEEP_NL_AFTER_THEN = false;
  public boolean IMP_DECLARE_CONTENT_WRAP = false;
  public boolean IMP_DECLARE_ALIGN_TYPE = true;
  public boolean IMP_DECLARE_ALIGN_EQ = false;
  public boolean IMP_DECLARE_ALIGN_DEFAULT = false;
  public boolean IMP_DECLARE_ALIGN_LINE_COMMENTS = true;
  public boolean CORTEGE_SPACE_WITHIN_PARENTHESES = false;
  public boolean CORTEGE_SPACE_BEFORE_L_PAREN = false;
  public boolean CORTEGE_SPACE_BEFORE_COMMA = false;
  public boolean CORTEGE_SPACE_AFTER_COMMA = true;
  public boolean CORTEGE_COMMA_1ST = false;
  public int SUBQUERY_OPENING = 1;
  public int SUBQUERY_CLOSING = 1;
  public boolean SUBQUERY_PAR_SPACE_INSIDE = false;
  public int EXPR_SPACE_AROUND_OPERATOR = 1;
  public boolean EXPR_BINARY_OP_ALIGN = false;
  public boolean EXPR_SPACE_WITHIN_PARENTHESES = false;
  public boolean EXPR_CALL_SPACE_INSIDE_PARENTHESES = false;
  public boolean EXPR_CALL_SPACE_BEFORE_COMMA = false;
  public boolean EXPR_CALL_SPACE_AFTER_COMMA = true;
  public int TABLE_ALTER_INSTRUCTION_WRAP = 0;
  public boolean TABLE_ALTER_INSTRUCTION_ALIGN = false;
  public boolean CONSTRAINT_WRAP_1 = true;
  public boolean CONSTRAINT_WRAP_2 = true;
  public boolean CONSTRAINT_WRAP_3 = true;
  public boolean CONSTRAINT_WRAP_4 = true;
  public boolean POST_OPT_WRAP_1 = true;
  public boolean POST_OPT_WRAP_2 = false;
  public boolean POST_OPT_INDENT = true;
  public boolean POST_OPT_ALIGN = false;
  public boolean VIEW_WRAP_AS = false;
  public boolean VIEW_WRAP_QUERY = true;
  public int CREATE_SCHEMA_BLANK_LINES_MIN = 1;
  public int CREATE_SCHEMA_BLANK_LINES_MAX = 2;
  public boolean CREATE_SCHEMA_CONTENT_INDENT = true;
  public boolean NEW_LINE_AROUND_SEMICOLON = false;
  public boolean IMP_COMMON_WRAP_EVERY_STATEMENT = true;
  public boolean IMP_IF_THEN_WRAP_THEN = true;
  public boolean IMP_IF_THEN_INDENT_THEN_ELSE = true;
  public boolean IMP_IF_THEN_WRAP_ELSE = true;
  public boolean IMP_IF_THEN_WRAP_INNER = true;
  public boolean IMP_IF_THEN_INDENT_END = false;
  public boolean IMP_IF_THEN_COLLAPSE = false;
  public boolean IMP_LOOP_LOOP_WRAP = true;
  public boolean IMP_LOOP_LOOP_INDENT = true;
  public boolean IMP_LOOP_END_INDENT = false;
  public boolean IMP_LOOP_COLLAPSE = false;

  private final CommonCodeStyleSettings.IndentOptions myIndentOptions = new CommonCodeStyleSettings.IndentOptions();

  public SqlCodeStyleSettings(CodeStyleSettings container) {
    super("SqlCodeStyleSettings", container);
  }

  /** Settings kept under another tag (a dialect's own, or a detached copy with no container). */
  public SqlCodeStyleSettings(@NotNull String tagName, @Nullable CodeStyleSettings container) {
    super(tagName, container);
  }

  public @NotNull Case getKeywordCase() {
    return caseOf(KEYWORD_CASE == 3 || KEYWORD_CASE == 4 && IDENTIFIER_CASE == 3 ? 0 : KEYWORD_CASE, Case.MIXED);
  }

  public @NotNull Case getIdentifierCase() {
    return caseOf(IDENTIFIER_CASE == 4 ? 0 : IDENTIFIER_CASE, Case.MIXED);
  }

  public @NotNull Case getQuotedIdentifierCase() {
    return caseOf(QUOTED_IDENTIFIER_CASE, Case.EXACT);
  }

  public @NotNull Case getBuiltInTypeCase() {
    return caseOf(TYPE_CASE, Case.MIXED);
  }

  /** The case of a case option's code; {@code asWritten} for 0. */
  private @NotNull Case caseOf(int code, @NotNull Case asWritten) {
    switch (code) {
      case 1: return Case.LOWER;
      case 2: return Case.UPPER;
      case 3: return getKeywordCase();
      case 4: return getIdentifierCase();
      case 5: return Case.TITLE;
      default: return asWritten;
    }
  }

  /** Whether a dialect's style hides that option (the SQL style shows every one). */
  public boolean isSettingHidden(@NotNull String fieldName) {
    return false;
  }

  /** Whether identifiers may be quoted in brackets, or in grave accents (the SQL style allows every quote). */
  public boolean quotationSupportBrackets() {
    return true;
  }

  public boolean quotationSupportGraveAccent() {
    return true;
  }

  private boolean myManuallyChanged;

  /** Marks the settings as changed by hand on the settings page. */
  public void manuallyChanged() {
    myManuallyChanged = true;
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
