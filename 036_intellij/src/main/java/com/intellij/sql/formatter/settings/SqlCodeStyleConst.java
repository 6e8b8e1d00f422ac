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
}
