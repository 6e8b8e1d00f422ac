/*
 * Fetches the registered keyword completion contributor from the extension registry and runs it on
 * small SQL files in the generic dialect and in the PostgreSQL, Oracle, SQLite and H2 dialects,
 * checking which keywords it offers at the end of the typed text. Every test goes through
 * complete, which builds the file, the caret position and a prefix matcher, so the prefix passed
 * must be the tail of the typed text. The checks cover case following what was typed, nothing
 * inside a comment, keywords after a column, at a statement's start, and after CREATE, CREATE OR
 * REPLACE and DROP.
 */
package com.intellij.sql.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.sqlite.SqliteDialect;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The registered keyword completion offers, in a generic SQL file, the dialect's keywords that start with what was typed. */
class SqlKeywordCompletionContributorTest {
  @Test
  void offersSelectAfterSel() throws Exception {
    // Each test loads on its own before reading the registry, so any one of them can run alone.
    Launcher.load();
    // The first registered contributor of the keyword class; orElseThrow fails the test when none
    // is registered.
    CompletionContributor contributor = Registry.<Object>extensions("com.intellij.completion.contributor").stream()
      .filter(SqlKeywordCompletionContributor.class::isInstance).map(CompletionContributor.class::cast).findFirst().orElseThrow();
    assertTrue(complete(contributor, "SEL", "SEL").contains("SELECT"));
    // Lower-case typing must give the lower-case keyword only, not the upper-case one as well.
    List<String> lower = complete(contributor, "sel", "sel");
    assertTrue(lower.contains("select"), lower.toString());
    assertFalse(lower.contains("SELECT"), lower.toString());
    // Inside a line comment nothing is offered, though SEL would match.
    assertEquals(List.of(), complete(contributor, "-- SEL", "SEL"));
  }

  /** In a dialect's file the keywords come from its parser: those it could take where the caret is. */
  @Test
  void offersFromAfterAColumnInSqlite() throws Exception {
    Launcher.load();
    CompletionContributor contributor = Registry.<Object>extensions("com.intellij.completion.contributor").stream()
      .filter(SqlKeywordCompletionContributor.class::isInstance).map(CompletionContributor.class::cast).findFirst().orElseThrow();
    // After a column in the select list, FROM must be among what is offered.
    List<String> offered = complete(contributor, SqliteDialect.INSTANCE, "SELECT name FR", "FR");
    assertTrue(offered.contains("FROM"), offered.toString());
    assertFalse(offered.contains("SELECT"), offered.toString());
  }

  /** PostgreSQL's and Oracle's parsers offer the keywords they could take; SQLite's and H2's a statement's first word too. */
  @Test
  void offersKeywordsInEveryDialect() throws Exception {
    Launcher.load();
    CompletionContributor contributor = Registry.<Object>extensions("com.intellij.completion.contributor").stream()
      .filter(SqlKeywordCompletionContributor.class::isInstance).map(CompletionContributor.class::cast).findFirst().orElseThrow();
    // PostgreSQL and Oracle are checked both after a column and at a statement's start.
    for (SqlLanguageDialect dialect : List.of(com.intellij.sql.dialects.postgres.PgDialect.INSTANCE, com.intellij.sql.dialects.oracle.OraDialect.INSTANCE)) {
      List<String> offered = complete(contributor, dialect, "SELECT name FR", "FR");
      assertTrue(offered.contains("FROM"), dialect + " " + offered);
      offered = complete(contributor, dialect, "UPD", "UPD");
      assertTrue(offered.contains("UPDATE"), dialect + " " + offered);
    }
    // SQLite and H2 are checked only at a statement's start.
    for (SqlLanguageDialect dialect : List.of(SqliteDialect.INSTANCE, com.intellij.sql.dialects.h2.H2Dialect.INSTANCE)) {
      List<String> offered = complete(contributor, dialect, "UPD", "UPD");
      assertTrue(offered.contains("UPDATE"), dialect + " " + offered);
    }
  }

  /**
   * After CREATE, PostgreSQL's, Oracle's, SQLite's and H2's parsers offer TABLE and VIEW, as the generic dialect does, and
   * INDEX (also after UNIQUE); VIEW after CREATE OR REPLACE where the dialect has it; TABLE after DROP.
   */
  @Test
  void offersTableAndViewAfterCreate() throws Exception {
    Launcher.load();
    CompletionContributor contributor = Registry.<Object>extensions("com.intellij.completion.contributor").stream()
      .filter(SqlKeywordCompletionContributor.class::isInstance).map(CompletionContributor.class::cast).findFirst().orElseThrow();
    // The generic dialect is in this list, so the checks below that don't apply to it, or to
    // SQLite, are skipped by identity.
    for (SqlLanguageDialect dialect : List.of(SqlLanguageDialect.getGenericDialect(), com.intellij.sql.dialects.postgres.PgDialect.INSTANCE,
                                              com.intellij.sql.dialects.oracle.OraDialect.INSTANCE, SqliteDialect.INSTANCE,
                                              com.intellij.sql.dialects.h2.H2Dialect.INSTANCE)) {
      // The typed text is lower case but the prefix is upper case, and the upper-case keyword is
      // expected, e.g. create TAB gives TABLE.
      List<String> offered = complete(contributor, dialect, "create TAB", "TAB");
      assertTrue(offered.contains("TABLE"), dialect + " " + offered);
      offered = complete(contributor, dialect, "create VI", "VI");
      assertTrue(offered.contains("VIEW"), dialect + " " + offered);
      offered = complete(contributor, dialect, "drop TAB", "TAB");
      assertTrue(offered.contains("TABLE"), dialect + " " + offered);
      // SQLite is left out of the CREATE OR REPLACE VIEW check.
      if (dialect != SqliteDialect.INSTANCE) {
        offered = complete(contributor, dialect, "create or replace VI", "VI");
        assertTrue(offered.contains("VIEW"), dialect + " " + offered);
      }
      // The generic dialect is left out of the INDEX checks; the others must offer INDEX after
      // CREATE and after CREATE UNIQUE.
      if (dialect != SqlLanguageDialect.getGenericDialect()) {
        offered = complete(contributor, dialect, "create IND", "IND");
        assertTrue(offered.contains("INDEX"), dialect + " " + offered);
        offered = complete(contributor, dialect, "create unique IND", "IND");
        assertTrue(offered.contains("INDEX"), dialect + " " + offered);
      }
    }
  }

  private static List<String> complete(CompletionContributor contributor, String before, String prefix) {
    return complete(contributor, SqlLanguageDialect.getGenericDialect(), before, prefix);
  }

  private static List<String> complete(CompletionContributor contributor, SqlLanguageDialect dialect, String before, String prefix) {
    // An identifier is appended at the caret so the text parses with a word where completion
    // happens; before itself is unchanged, so its length is still the caret offset.
    String text = before + "IntellijIdeaRulezzz";
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText("k.sql", dialect, text);
    // The caret is the offset just after before, e.g. SEL gives 3, the first character of the
    // appended identifier, so position is that identifier's leaf.
    PsiElement position = file.findElementAt(before.length());
    // Only position, original file and offset are overridden; anything else the contributor asks
    // for comes from the base class.
    CompletionParameters parameters = new CompletionParameters() {
      @Override public PsiElement getPosition() { return position; }
      @Override public PsiFile getOriginalFile() { return file; }
      @Override public int getOffset() { return before.length(); }
    };
    // Results are filtered by prefix, e.g. IND for create unique IND.
    CompletionResultSet result = new CompletionResultSet().withPrefixMatcher(prefix);
    contributor.fillCompletionVariants(parameters, result);
    // Only lookup strings are returned, in the order the result set holds them.
    return result.getElements().stream().map(LookupElement::getLookupString).toList();
  }
}
