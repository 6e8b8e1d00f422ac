// Stand-in for the host platform: only what the parts call.
package com.intellij.sql.psi;

import com.intellij.lang.Language;

public class SqlLanguage extends Language {
  public static final SqlLanguage INSTANCE = new SqlLanguage();

  protected SqlLanguage() {
    super("SQL");
  }
}
