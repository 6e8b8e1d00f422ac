/*
 * PostgreSQL's date-time helper adds nothing, so only what the shared interface provides applies.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.sql.dialects.dateTime.SqlDateTimeLanguageHelper;

/** PostgreSQL's date and time formats. */
public final class PgDateTimeLanguageHelper implements SqlDateTimeLanguageHelper {
  /**
   * The single shared instance to use.
   */
  public static final PgDateTimeLanguageHelper INSTANCE = new PgDateTimeLanguageHelper();
}
