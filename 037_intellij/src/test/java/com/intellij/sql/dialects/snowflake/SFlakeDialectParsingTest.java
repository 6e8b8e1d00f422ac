/*
 * Parses a four-statement Snowflake script through the dialect found by id and checks statement
 * kinds, the join, the function call, the :: cast and one error. Launcher.load precedes the
 * lookups, so both the id route and the Dbms route reach the same singleton. Statement kinds are
 * read from the root's direct children only, while texts and nodes search the whole tree in
 * document order.
 */
package com.intellij.sql.dialects.snowflake;

import com.intellij.database.Dbms;
import com.intellij.database.util.SqlDialects;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.TokenType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Snowflake text read by the dialect the start registers: DDL, a join with casts and a call, dollar quotes, one syntax error. */
class SFlakeDialectParsingTest {
  private static final String SCRIPT = """
    CREATE TABLE events (id integer PRIMARY KEY, payload varchar(100) NOT NULL);
    SELECT e.id, upper(u.name), e.payload::varchar FROM events e LEFT JOIN users u ON e.id = u.id WHERE e.id > 10;
    INSERT INTO events (id, payload) VALUES (1, $$it's$$);
    SELECT id FROM events WHERE id = ;
    """;

  @Test
  void scriptGivesItsStatementsAndTheSyntaxError() throws Exception {
    Launcher.load();
    SqlLanguageDialect dialect = SqlDialects.findDialectById("Snowflake");
    assertSame(SFlakeDialect.INSTANCE, dialect);
    assertSame(dialect, SqlLanguageDialect.EP.forDbms(Dbms.SNOWFLAKE));
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("script.sql", dialect, SCRIPT).getNode();
    assertEquals(SCRIPT, root.getText());
    List<String> statements = new ArrayList<>();
    // Only direct children of the root are tested; an element type ending in _STATEMENT marks a
    // statement, and every other child is skipped.
    for (ASTNode child = root.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType().toString().endsWith("_STATEMENT")) statements.add(child.getElementType().toString());
    }
    // The INSERT is reported as one statement and the only error sits in the last statement, which
    // shows the dollar-quoted text with its inner apostrophe is read as a single literal.
    assertEquals(List.of("SQL_CREATE_TABLE_STATEMENT", "SQL_SELECT_STATEMENT", "SQL_INSERT_STATEMENT", "SQL_SELECT_STATEMENT"), statements);
    assertEquals(List.of("events e LEFT JOIN users u ON e.id = u.id"), texts(root, "SQL_JOIN_EXPRESSION"));
    assertEquals(List.of("upper(u.name)"), texts(root, "SQL_FUNCTION_CALL"));
    // In this dialect e.payload::varchar is a cast expression node, not a function call, so
    // upper(u.name) is the only call found.
    assertEquals(List.of("e.payload::varchar"), texts(root, "SQL_TYPE_CAST_EXPRESSION"));
    List<String> errors = nodes(root, TokenType.ERROR_ELEMENT.toString()).stream()
      .map(error -> error.getStartOffset() + " " + ((PsiErrorElement)error.getPsi()).getErrorDescription()).toList();
    // "= " is two characters, so the expected offset is that of the semicolon, where an expression
    // was missing.
    assertEquals(List.of(SCRIPT.indexOf("= ;") + 2 + " expression expected, got ';'"), errors);
  }

  private static List<String> texts(ASTNode root, String type) {
    return nodes(root, type).stream().map(ASTNode::getText).toList();
  }

  /**
   * Pre-order walk: each match is added before its descendants are searched, matches nested in
   * matches are found as well, and the starting node is never tested.
   */
  private static List<ASTNode> nodes(ASTNode node, String type) {
    List<ASTNode> found = new ArrayList<>();
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType().toString().equals(type)) found.add(child);
      found.addAll(nodes(child, type));
    }
    return found;
  }
}
