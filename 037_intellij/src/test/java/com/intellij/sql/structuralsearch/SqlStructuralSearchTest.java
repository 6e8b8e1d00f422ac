package com.intellij.sql.structuralsearch;

import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.structuralsearch.MatchOptions;
import com.intellij.structuralsearch.MatchResult;
import com.intellij.structuralsearch.Matcher;
import com.intellij.structuralsearch.StructuralSearchUtil;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Structural search of a SQL pattern, through the registered SQL profile, finds the matching statements of a SQL file. */
class SqlStructuralSearchTest {
  @Test
  void findsMatchingStatements() throws Exception {
    Launcher.load();
    SqlLanguageDialect dialect = SqlLanguageDialect.getGenericDialect();
    assertInstanceOf(SqlStructuralSearchProfile.class, StructuralSearchUtil.getProfileByLanguage(dialect));
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText("a.sql", dialect,
      "select a from t where a = 1;\nSELECT b FROM u WHERE b = 1;\nselect c from t where d = 1;\nselect a from t;\nselect a from \"T\";");
    // a variable stands for the same text at each of its places; keywords match in any case
    assertEquals(List.of("select a from t where a = 1", "SELECT b FROM u WHERE b = 1"), find(file, dialect, "SELECT $x$ FROM $t$ WHERE $x$ = 1"));
    // names are compared by the dialect's casing (the generic dialect's keeps the case: not "T"); the statement ends with the pattern
    assertEquals(List.of("select a from t"), find(file, dialect, "SELECT a FROM t"));
  }

  private static List<String> find(PsiFile file, SqlLanguageDialect dialect, String pattern) {
    MatchOptions options = new MatchOptions();
    options.setDialect(dialect);
    options.setSearchPattern(pattern);
    return new Matcher(Registry.project(), options).findMatches(file).stream().map(MatchResult::getMatchImage).toList();
  }
}
