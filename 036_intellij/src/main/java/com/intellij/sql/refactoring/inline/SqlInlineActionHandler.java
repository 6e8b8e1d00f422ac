package com.intellij.sql.refactoring.inline;

import com.intellij.lang.Language;
import com.intellij.lang.refactoring.InlineActionHandler;
import com.intellij.sql.dialects.SqlLanguageDialect;

/** The base of the inline refactorings of SQL elements: enabled in the SQL dialects. */
public abstract class SqlInlineActionHandler extends InlineActionHandler {
  @Override
  public boolean isEnabledForLanguage(Language language) {
    return language instanceof SqlLanguageDialect;
  }
}
