/*
 * Parses a fixed script with the generic SQL dialect and checks its top-level statements, chosen
 * nodes and single error. A second test checks that the H2 error handler maps an H2 message back
 * to an offset in the query. The first test gets the generic dialect, confirms that it is listed
 * among all SQL dialects, and walks the tree with collect. collect appends matches depth first, in
 * text order, into a list the caller owns.
 */
package com.intellij.sql.dialects.generic;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.DatabaseErrorHandler;
import com.intellij.database.util.SqlDialects;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.TokenType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** SQL text of the generic dialect (the one the start registers for every DBMS) read into statements. */
class GenericDialectParsingTest {
  private static final String SCRIPT = """
    CREATE TABLE dept (id INTEGER PRIMARY KEY, name VARCHAR(40) NOT NULL);
    CREATE TABLE emp (id INTEGER, dept_id INTEGER, salary DECIMAL(10, 2) DEFAULT 0,
      CONSTRAINT fk_dept FOREIGN KEY (dept_id) REFERENCES dept (id), UNIQUE (id));
    INSERT INTO emp (id, dept_id) VALUES (1, 10), (2, 20);
    SELECT e.id, upper(d.name) AS dname, count(*), CAST(e.salary AS INTEGER) FROM emp e LEFT OUTER JOIN dept d ON e.dept_id = d.id
      WHERE e.salary > 100.5 AND d."name" LIKE 'A''s%' GROUP BY e.id, d.name;
    UPDATE emp SET salary = salary * 1.1 WHERE id IN (1, 2);
    DELETE FROM emp WHERE id = ;
    -- the last one
    SELECT 1 /* one */;
    """;

  @Test
  void scriptGivesItsStatementsWithTheSyntaxErrorInPlace() throws Exception {
    Launcher.load();
    SqlLanguageDialect dialect = SqlLanguageDialect.getGenericDialect();
    // The dialect's id is the failure message, so a wrong dialect names itself when the check
    // fails.
    assertTrue(SqlDialects.isGenericDialect(dialect), dialect.getID());
    assertTrue(SqlDialects.getSqlDialects().contains(dialect));

    PsiFile file = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("script.sql", dialect, SCRIPT);
    // The file's language is the dialect object itself, the same instance passed to
    // createFileFromText.
    assertSame(dialect, file.getLanguage());
    ASTNode root = file.getNode();
    // Equal texts show that nothing of the input is dropped, so offsets from SCRIPT are valid tree
    // offsets.
    assertEquals(SCRIPT, root.getText());

    List<String> statements = new ArrayList<>();
    for (ASTNode child = root.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      String type = child.getElementType().toString();
      if (type.endsWith("_STATEMENT")) statements.add(type);
    }
    // The line comment and the block comment give no entry of their own, since only types ending
    // in _STATEMENT are collected.
    assertEquals(List.of("SQL_CREATE_TABLE_STATEMENT", "SQL_CREATE_TABLE_STATEMENT", "SQL_INSERT_STATEMENT",
                         "SQL_SELECT_STATEMENT", "SQL_UPDATE_STATEMENT", "SQL_DELETE_STATEMENT", "SQL_SELECT_STATEMENT"), statements);

    List<ASTNode> errors = new ArrayList<>();
    collect(root, TokenType.ERROR_ELEMENT.toString(), errors);
    assertEquals(1, errors.size());
    ASTNode error = errors.get(0);
    // indexOf("= ;") lands on the '=' of the DELETE, and adding 2 steps over '=' and the space to
    // the ';' where the missing expression was due.
    assertEquals(SCRIPT.indexOf("= ;") + 2, error.getStartOffset());
    assertEquals("expression expected, got ';'", ((PsiErrorElement)error.getPsi()).getErrorDescription());
    // the DELETE statement stops where its expression is missing; the error stands there, before the semicolon
    List<ASTNode> deletes = new ArrayList<>();
    collect(root, "SQL_DELETE_STATEMENT", deletes);
    assertEquals("DELETE FROM emp WHERE id =", deletes.get(0).getText());

    // the join, its condition, the call and the constraints are nodes of their own
    List<ASTNode> found = new ArrayList<>();
    for (String type : List.of("SQL_JOIN_EXPRESSION", "SQL_JOIN_CONDITION_CLAUSE", "SQL_FUNCTION_CALL", "SQL_FOREIGN_KEY_DEFINITION",
                               "SQL_PRIMARY_KEY_DEFINITION", "SQL_NOT_NULL_CONSTRAINT_DEFINITION", "SQL_VALUES_EXPRESSION")) {
      // collect only appends, so the list is cleared for each type. Without the clear, an earlier
      // type's matches would let assertFalse pass for a type that has none.
      found.clear();
      collect(root, type, found);
      assertFalse(found.isEmpty(), type);
    }
    found.clear();
    collect(root, "SQL_FUNCTION_CALL", found);
    // Only two calls are expected, because CAST(e.salary AS INTEGER) is a type cast node rather
    // than a function call, as the next check shows.
    assertEquals(List.of("upper(d.name)", "count(*)"), found.stream().map(ASTNode::getText).toList());
    found.clear();
    collect(root, "SQL_TYPE_CAST_EXPRESSION", found);
    assertEquals(List.of("CAST(e.salary AS INTEGER)"), found.stream().map(ASTNode::getText).toList());
  }

  /** H2's error handler finds the [*] mark of its message in the query through the generic dialect's lexer. */
  @Test
  void h2ErrorMarkFoundByTheGenericLexer() throws Exception {
    Launcher.load();
    DatabaseErrorHandler handler = DatabaseErrorHandler.EP.forDbms(Dbms.H2);
    // The query holds two statements, and the faulty one is the second, on its own line, in lower
    // case.
    String query = "SELECT 1;\nselect a from t where x = 1 1";
    SQLException error = new SQLException("Syntax error in SQL statement \"SELECT A FROM T WHERE X = 1 [*]1\"; SQL statement:");
    // The message repeats the statement upper-cased, with [*] just before the final "1". That
    // character is the last of the query, so the expected offset is query.length() - 1, counted
    // within the whole query and not within the second statement alone.
    assertEquals(query.length() - 1, handler.getErrorOffsetFromException(ProjectManager.getInstance().getDefaultProject(), error, query));
  }

  /**
   * Visits children in order and recurses into each after testing it, so a matching parent lands
   * in the list before its matching descendants.
   */
  private static void collect(ASTNode node, String type, List<ASTNode> into) {
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType().toString().equals(type)) into.add(child);
      collect(child, type, into);
    }
  }
}
