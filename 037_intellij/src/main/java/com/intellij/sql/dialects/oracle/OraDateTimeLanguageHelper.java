/*
 * One shared instance gives Oracle the interface's default date and time handling, since nothing
 * is overridden.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.sql.dialects.dateTime.SqlDateTimeLanguageHelper;

/** Oracle's date and time formats. */
public final class OraDateTimeLanguageHelper implements SqlDateTimeLanguageHelper {
  public static final OraDateTimeLanguageHelper INSTANCE = new OraDateTimeLanguageHelper();
}
