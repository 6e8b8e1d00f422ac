package com.intellij.sql.structuralsearch.matching;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.structuralsearch.impl.matcher.strategies.MatchingStrategy;

/** A SQL pattern is tried on SQL code: of any dialect for a pattern in the generic one, else of the pattern's dialect. */
public class SqlMatchingStrategy implements MatchingStrategy {
  private final Language myDialect;

  public SqlMatchingStrategy(Language dialect) {
    myDialect = dialect == null || dialect == SqlLanguageDialect.getGenericDialect() ? SqlLanguage.INSTANCE : dialect;
  }

  @Override
  public boolean continueMatching(PsiElement start) {
    Language language = start == null ? null : start.getLanguage();
    return language != null && language.isKindOf(myDialect);
  }
}
