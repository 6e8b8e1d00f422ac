package com.intellij.sql.formatter.settings;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The meanings of the numbers that the SQL code style's options hold. */
public final class SqlCodeStyleConst {
  private SqlCodeStyleConst() {
  }

  /** A wrap option: 0 as written, 1 wrap always (one element a line), 2 chop down if long, 3 wrap if long. */
  @Retention(RetentionPolicy.SOURCE)
  @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
  public @interface WrapMagicValues {
  }

  /** Where a list's commas go: 0 as written, 1 first on their lines, 2 last on their lines. */
  @Retention(RetentionPolicy.SOURCE)
  @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
  public @interface CommaMagicValues {
  }

  /** Where a section's commas go: -1 as the query's setting, 0 as written, 1 first, 2 last. */
  @Retention(RetentionPolicy.SOURCE)
  @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
  public @interface CommaPlusMagicValues {
  }

  /**
   * Where a list's opening parenthesis goes: 0 as written, 1 on the line before, aligned, 2 on a new line, indented,
   * 3 on a new line, aligned, 4 on a new line, indented from the parent.
   */
  @Retention(RetentionPolicy.SOURCE)
  @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
  public @interface OpeningMagicValues {
  }

  /** Where a list's content goes: 0 as written, 1 after the parenthesis, 2 on a new line, indented, 3 aligned, 4 indented from the parent. */
  @Retention(RetentionPolicy.SOURCE)
  @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
  public @interface ContentMagicValues {
  }

  /**
   * Where a list's closing parenthesis goes: 0 as written, 1 after the last element, 2 on a new line, 4 on a new line
   * under the opening one, 5 one column further, 6 under the content.
   */
  @Retention(RetentionPolicy.SOURCE)
  @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
  public @interface ClosingMagicValues {
  }

  /*
   * The values of the settings page's choices, in the order of their names there.
   */
  /** Case: as written, lower, upper, title; with as keywords (3), as identifiers (4) in the longer lists. */
  public static final int[] TOKEN_CASE = {0, 1, 2, 5};
  public static final int[] TOKEN_CASE_ALL = {0, 3, 4, 1, 2, 5};
  public static final int[] TOKEN_CASE_BLT = {0, 3, 4, 1, 2};
  public static final int[] ALIAS_CASE_EXT = {0, 4, 1, 2, 5};
  /** Quoting: as written, unquote, quote (2 quotes every identifier). */
  public static final int[] QUOTE_UNQUOTE_OPTIONS = {0, 1, 2};
  /** Quote characters, as SqlCodeStyleSettings.QUOTE_TYPE numbers them. */
  public static final int[] QUOTE_TYPE_ALL_OPTIONS = {0, 1, 2, 3, 4, 5, 6};
  public static final int[] QUOTE_TYPE_BR_OPTIONS = {0, 1, 2, 3, 4};
  public static final int[] QUOTE_TYPE_GA_OPTIONS = {0, 1, 2, 5, 6};
  /** As written, yes (add), no (remove). */
  public static final int[] VALUES_AS_IS_ADD_REMOVE = {0, 1, 2};
  public static final int[] QUERY_SECTION_1ST_WORD_ALIGN_VALUES = {0, 1, 2, 3};
  public static final int[] QUERY_IN_ONE_STRING_VALUES = {0, 1, 2, 3};
  /** A section's elements: as the query's option, as written, on the keyword's line, each on a line of its own. */
  public static final int[] EL_SECTION_LINE_VALUES = {-1, 0, 1, 101};
  public static final int[] EL_COMMON_LINE_VALUES = {0, 1, 101};
  /** Commas: (as the query's option,) as written, first, (in the middle,) last. */
  public static final int[] EL_COMMA_VALUES = {0, 1, 2};
  public static final int[] EL_COMMA_VALUES_C = {-1, 0, 1, 2};
  public static final int[] EL_COMMA_VALUES_M = {-1, 0, 1, 3, 2};
  /** Wraps: as written, always (chop), chop down if long, wrap if long. */
  public static final int[] EL_WRAP_VALUES = {0, 1, 2, 3};
  public static final int[] EL_WRAP_VALUES_2 = {0, 1, 2};
  /** Opening parenthesis: as written, on the same line, aligned, indented. */
  public static final int[] OPENING_VALUES_CRT = {0, 1, 3, 2};
  /** Content: as written, after the parenthesis, unindented, aligned, indented. */
  public static final int[] CONTENT_VALUES = {0, 1, 4, 3, 2};
  /** Closing parenthesis: as written, after the last element, (unindented,) on a new line, under the opening one, under the content. */
  public static final int[] CLOSING_VALUES_FROM_BEGIN = {0, 1, 2, 4, 6};
  public static final int[] CLOSING_VALUES_EGYPT = {0, 1, 3, 2, 4, 6};
  public static final String[] SELECT_KEEP_N_ITEMS_IN_LINE_NAMES = {"0", "1", "2", "3", "4", "5", "6", "7", "8"};
  public static final int[] SELECT_KEEP_N_ITEMS_IN_LINE_VALUES = {0, 1, 2, 3, 4, 5, 6, 7, 8};
  /** AS before an alias: as written, add, remove. */
  public static final int[] SELECT_USE_AS_VALUES = {0, 1, 2};
  /** A FROM of one table with joins: the table as usual (-1), the joins indented (1) or under FROM (2). */
  public static final int[] FROM_ONLY_JOIN_INDENT_VALUES = {-1, 1, 2};
  /** ON under JOIN (10), under the table (20), indented from the table (21). */
  public static final int[] FROM_PLACE_ON_VALUES = {10, 20, 21};
  /** END of CASE: as written, aligned with CASE, with WHEN, at the end. */
  public static final int[] EXPR_CASE_END_ALIGN_VALUES = {0, 1, 2, 3};
}
