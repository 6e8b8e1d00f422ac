/*
 * Checks the Cassandra dialect that loading registers. The id lookup must return the same instance
 * as the lookup by Dbms, and the script parsed with it must keep its text exactly. The top-level
 * statement types are read from the file's direct children. Clauses, calls and bind markers are
 * found anywhere in the tree by the recursive nodes/texts helpers, and each error element is
 * formatted as its start offset and message.
 */
package com.intellij.sql.dialects.cassandra;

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

/** CQL read by the dialect the start registers: an INSERT with bind markers, a SELECT, a batch and one syntax error. */
class CassDialectParsingTest {
  /**
   * The last statement, "SELECT FROM users;", has no select list and is the script's only error.
   */
  private static final String SCRIPT = """
    INSERT INTO users (id, name) VALUES (?, 'ann') IF NOT EXISTS USING TTL 86400;
    SELECT id, writetime(name) FROM ks.users WHERE id IN (1, 2) AND name = :who ORDER BY name DESC LIMIT 10 ALLOW FILTERING;
    BEGIN BATCH UPDATE users SET name = 'bo' WHERE id = 1; DELETE name FROM users WHERE id = 2; APPLY BATCH;
    SELECT FROM users;
    """;

  @Test
  void scriptGivesItsStatementsAndTheSyntaxError() throws Exception {
    Launcher.load();
    SqlLanguageDialect dialect = SqlDialects.findDialectById("Cassandra");
    assertSame(CassDialect.INSTANCE, dialect);
    assertSame(dialect, SqlLanguageDialect.EP.forDbms(Dbms.CASSANDRA));
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("script.sql", dialect, SCRIPT).getNode();
    // The round trip shows the parser keeps every character of the input in the tree.
    assertEquals(SCRIPT, root.getText());
    List<String> statements = new ArrayList<>();
    // Only direct children are scanned, so the batch's UPDATE and DELETE do not appear here and
    // show up under the block statement instead.
    for (ASTNode child = root.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType().toString().endsWith("_STATEMENT")) statements.add(child.getElementType().toString());
    }
    assertEquals(List.of("SQL_INSERT_STATEMENT", "SQL_SELECT_STATEMENT", "SQL_BLOCK_STATEMENT", "SQL_SELECT_STATEMENT"), statements);
    // the batch holds its two statements up to APPLY BATCH
    assertEquals(List.of("UPDATE users SET name = 'bo' WHERE id = 1"), texts(root, "SQL_UPDATE_STATEMENT"));
    assertEquals(List.of("DELETE name FROM users WHERE id = 2"), texts(root, "SQL_DELETE_STATEMENT"));
    // bind markers are operands: in the VALUES and in the WHERE's comparison
    assertEquals(List.of("?", ":who"), texts(root, "SQL_GENERIC_ELEMENT"));
    assertEquals(List.of("writetime(name)"), texts(root, "SQL_FUNCTION_CALL"));
    assertEquals(List.of("USING TTL 86400"), texts(root, "SQL_UPDATE_PARAMETERS_CLAUSE"));
    assertEquals(List.of("ORDER BY name DESC"), texts(root, "SQL_ORDER_BY_CLAUSE"));
    assertEquals(List.of("ALLOW FILTERING"), texts(root, "SQL_ALLOW_FILTERING_CLAUSE"));
    List<String> errors = new ArrayList<>();
    for (ASTNode error : nodes(root, TokenType.ERROR_ELEMENT.toString())) {
      errors.add(error.getStartOffset() + " " + ((PsiErrorElement)error.getPsi()).getErrorDescription());
    }
    // The first "FROM users;" in the script is the last statement's, since the DELETE's FROM users
    // is followed by WHERE. The error therefore starts at the FROM token that arrives where a
    // select list should be.
    assertEquals(List.of(SCRIPT.indexOf("FROM users;") + " JSON, DISTINCT expected, got 'FROM'"), errors);
  }

  /**
   * Texts of every node of the given type, in pre-order.
   */
  private static List<String> texts(ASTNode root, String type) {
    return nodes(root, type).stream().map(ASTNode::getText).toList();
  }

  /**
   * Recursive pre-order search by element type string; a match is still descended into, so nested
   * matches follow their parent.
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
