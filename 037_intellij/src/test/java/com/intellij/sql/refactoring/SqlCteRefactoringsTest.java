/*
 * Tests the SQL CTE refactorings registered once Launcher.load has run. It covers inlining a WITH
 * entry into its single use, declining a recursive entry or one used twice, parsing WITH in front
 * of DML, and extracting an aliased subquery into a WITH entry. Each test builds an in-memory
 * generic-dialect file with file and opens an editor on that file's document with editor. It then
 * finds the WITH entries through ctes, in document order.
 */
package com.intellij.sql.refactoring;

import com.intellij.lang.refactoring.InlineActionHandler;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlWithClause;
import com.intellij.sql.psi.impl.SqlNamedQueryDefinitionImpl;
import com.intellij.sql.refactoring.inline.SqlCteInlineHandler;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The CTE refactorings as the start registers them, on the generic dialect's WITH. */
class SqlCteRefactoringsTest {
  @BeforeAll
  static void load() throws Exception {
    // Runs once before all tests, since every test gets its project, and some get their
    // extensions, from Registry.
    Launcher.load();
  }

  private static PsiFile file(String text) {
    // The name "cte.sql" only labels the in-memory file; the parse language comes from the generic
    // dialect passed alongside.
    return PsiFileFactory.getInstance(Registry.project()).createFileFromText("cte.sql", SqlLanguageDialect.getGenericDialect(), text);
  }

  private static Editor editor(PsiFile file, int caret) {
    // The editor is opened on the document behind the PSI file, so refactorings that edit the
    // document show up in file.getText().
    Editor editor = EditorFactory.getInstance().createEditor(PsiDocumentManager.getInstance(Registry.project()).getDocument(file), Registry.project());
    editor.getCaretModel().moveToOffset(caret);
    return editor;
  }

  private static List<SqlNamedQueryDefinitionImpl> ctes(PsiFile file) {
    // findChildrenOfType walks the tree in order, so index 0 is the first WITH entry; the copy
    // gives indexed access.
    return List.copyOf(PsiTreeUtil.findChildrenOfType(file, SqlNamedQueryDefinitionImpl.class));
  }

  /** Inlining a CTE puts its query, aliased by its name, in place of its one use and drops its WITH entry. */
  @Test
  void inlineReplacesTheUseAndDropsTheEntry() {
    // Takes the handler from the registered inline handlers instead of constructing one, so the
    // test also proves it is registered; orElseThrow fails the test if it is not.
    SqlCteInlineHandler handler = (SqlCteInlineHandler)Registry.extensions("com.intellij.inlineActionHandler").stream()
      .filter(SqlCteInlineHandler.class::isInstance).findFirst().orElseThrow();
    PsiFile file = file("WITH u AS (SELECT b FROM y), t AS (SELECT a FROM x) SELECT t.a FROM t, u;");
    // Index 1 is t, the second entry, so inlining it must keep u's entry and the WITH keyword.
    SqlNamedQueryDefinitionImpl t = ctes(file).get(1);
    assertTrue(handler.isEnabledForLanguage(file.getLanguage()));
    assertTrue(handler.canInlineElement(t));
    handler.inlineElement(Registry.project(), editor(file, 0), t);
    // The use "FROM t" becomes "(SELECT a FROM x) t", so the alias keeps t.a resolving.
    assertEquals("WITH u AS (SELECT b FROM y) SELECT t.a FROM (SELECT a FROM x) t, u;", file.getText());
    // After the first inline, u is the only entry left, so get(0) is u; removing the last entry
    // also removes the WITH keyword.
    handler.inlineElement(Registry.project(), editor(file, 0), ctes(file).get(0));
    assertEquals("SELECT t.a FROM (SELECT a FROM x) t, (SELECT b FROM y) u;", file.getText());
  }

  /** A recursive CTE, and one used twice, are not inlined. */
  @Test
  void refusesRecursiveAndTwiceUsed() {
    // Constructed directly, because registration is not what this test checks.
    SqlCteInlineHandler handler = new SqlCteInlineHandler();
    PsiFile recursive = file("WITH RECURSIVE t (n) AS (SELECT 1) SELECT n FROM t;");
    // Confirms the parser marks this clause recursive, so the refusal below is observed on a
    // clause known to be recursive.
    assertTrue(PsiTreeUtil.findChildOfType(recursive, SqlWithClause.class).isRecursive());
    assertFalse(handler.canInlineElement(ctes(recursive).get(0)));
    String text = "WITH t AS (SELECT a FROM x) SELECT * FROM t, t s;";
    PsiFile twice = file(text);
    // t is used twice, once plainly and once aliased as s; the call goes ahead, and the refusal
    // shows as an unchanged text.
    handler.inlineElement(Registry.project(), editor(twice, 0), ctes(twice).get(0));
    assertEquals(text, twice.getText());
  }

  /** Before DML, the WITH clause is the statement's first child; before anything else, the rest is an error. */
  @Test
  void withBeforeDmlAndBeforeNothing() {
    // Two statements: a WITH before DELETE, and a WITH before VALUES, which the parser does not
    // accept.
    PsiFile file = file("WITH t AS (SELECT 1) DELETE FROM x WHERE a IN (SELECT * FROM t); WITH t AS (SELECT 1) VALUES (1);");
    PsiElement delete = file.getFirstChild();
    assertEquals("SQL_DELETE_STATEMENT", delete.getNode().getElementType().toString());
    // The WITH clause is nested inside the DELETE statement as its first child, not placed beside
    // it.
    assertInstanceOf(SqlWithClause.class, delete.getFirstChild());
    // findChildOfType returns the first error in tree order; the expected message names VALUES,
    // the start of the second statement.
    PsiErrorElement error = PsiTreeUtil.findChildOfType(file, PsiErrorElement.class);
    assertEquals("SELECT, INSERT, UPDATE or DELETE expected, got 'VALUES'", error.getErrorDescription());
  }

  /** The registered extract action, with the caret in an aliased subquery, puts a WITH entry of its alias's name before the query. */
  @Test
  void extractPutsTheSubqueryInAWithEntry() {
    // The action is looked up by its registered id, not constructed.
    AnAction action = ActionManager.getInstance().getAction("SqlExtractNamedQueryAction");
    String text = "SELECT s.a FROM (SELECT a FROM x) s;";
    PsiFile file = file(text);
    // indexOf finds the first "a FROM x", at offset 24, inside the subquery; "s.a FROM (" does not
    // match, so the caret is not in the outer query.
    Editor editor = editor(file, text.indexOf("a FROM x"));
    AnActionEvent e = AnActionEvent.createFromDataContext("", null, SimpleDataContext.getSimpleContext(
      Map.of(CommonDataKeys.EDITOR.getName(), editor, CommonDataKeys.PSI_FILE.getName(), file), null));
    // update runs before actionPerformed, as the platform calls them, and must leave the action
    // enabled and visible.
    action.update(e);
    assertTrue(e.getPresentation().isEnabledAndVisible());
    action.actionPerformed(e);
    // The message argument prints the actual text if the prefix check fails.
    assertTrue(file.getText().startsWith("with s as (SELECT a FROM x)"), file.getText());
    assertEquals("s", ctes(file).get(0).getName());
    // After extraction, the caret sits on the new entry's name.
    assertEquals(file.getText().indexOf("s as"), editor.getCaretModel().getOffset());
  }
}
