/*
 * Checks the BigQuery dialect that loading registers. Lookups by id and by Dbms must both return
 * the same instance, and a fixed script parsed with it must give the expected tree. The assertions
 * walk the AST in three ways: the file's direct children for statement types in order, the
 * recursive nodes/texts helpers for node texts grouped by element type name, and the error
 * elements for their offsets and messages. The second test parses with the instance directly and
 * expects no error elements.
 */
package com.intellij.sql.dialects.bigquery;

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

/** BigQuery text read by the dialect the start registers: tables, a join, calls, a script block and one syntax error. */
class BigQueryDialectParsingTest {
  /**
   * The last statement, "WHERE id = ;", has no right operand and is the script's only error. The
   * text block's `\\'` becomes `\'`, so the UPDATE literal is 'it\'s'.
   */
  private static final String SCRIPT = """
    CREATE TABLE IF NOT EXISTS `proj.ds.dept` (id INT64 NOT NULL, name STRING, tags ARRAY<STRING>) OPTIONS (description = "d's");
    CREATE OR REPLACE TABLE ds.emp (id INT64, dept_id INT64, hired DATE) PARTITION BY hired CLUSTER BY dept_id;
    SELECT e.id, d.name AS n FROM ds.emp e LEFT JOIN ds.dept d ON e.dept_id = d.id WHERE e.hired > DATE '2020-01-01' ORDER BY n LIMIT 5;
    SELECT UPPER(d.name), COUNT(*) OVER (PARTITION BY d.id ORDER BY d.name), IF(d.id > 1, [1, 2], []) FROM ds.dept d;
    BEGIN
      DECLARE x INT64 DEFAULT 1;
      SET x = x + 1;
      IF x > 1 THEN SELECT x; END IF;
    END;
    # a comment
    UPDATE ds.dept SET name = 'it\\'s' WHERE id = 3;
    SELECT * FROM ds.emp WHERE id = ;
    """;

  @Test
  void scriptGivesItsStatementsAndTheSyntaxError() throws Exception {
    Launcher.load();
    assertSame(BigQueryDialect.INSTANCE, SqlDialects.findDialectById("BigQuery"));
    assertSame(BigQueryDialect.INSTANCE, SqlLanguageDialect.EP.forDbms(Dbms.BIGQUERY));
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("script.sql", SqlLanguageDialect.EP.forDbms(Dbms.BIGQUERY), SCRIPT).getNode();
    // The root text must equal the input, so every character is kept in the tree, including
    // whitespace and the # comment line.
    assertEquals(SCRIPT, root.getText());
    List<String> statements = new ArrayList<>();
    // Only the file's direct children are scanned, so the block's DECLARE, SET, IF and inner
    // SELECT are not listed; whitespace and comment nodes fail the suffix check.
    for (ASTNode child = root.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType().toString().endsWith("_STATEMENT")) statements.add(child.getElementType().toString());
    }
    assertEquals(List.of("SQL_CREATE_TABLE_STATEMENT", "SQL_CREATE_TABLE_STATEMENT", "SQL_SELECT_STATEMENT", "SQL_SELECT_STATEMENT",
                         "SQL_BLOCK_STATEMENT", "SQL_UPDATE_STATEMENT", "SQL_SELECT_STATEMENT"), statements);
    // The first table reference in document order is the quoted name in the first CREATE. The
    // block's SET x = x + 1 is assignment 0, so index 1 is the UPDATE's; its last child is the
    // string literal.
    assertEquals(List.of("`proj.ds.dept`", "'it\\'s'"), List.of(nodes(root, "SQL_TABLE_REFERENCE").get(0).getText(),
                                                          nodes(root, "SQL_SET_ASSIGNMENT").get(1).getLastChildNode().getText()));
    assertEquals(List.of("ds.emp e LEFT JOIN ds.dept d ON e.dept_id = d.id"), texts(root, "SQL_JOIN_EXPRESSION"));
    assertEquals(List.of("UPPER(d.name)", "COUNT(*) OVER (PARTITION BY d.id ORDER BY d.name)", "IF(d.id > 1, [1, 2], [])"),
                 texts(root, "SQL_FUNCTION_CALL"));
    assertEquals(List.of("[1, 2]", "[]"), texts(root, "SQL_ARRAY_LITERAL"));
    assertEquals(List.of("IF x > 1 THEN SELECT x; END IF"), texts(root, "SQL_IF_STATEMENT"));
    // indexOf("= ;") + 2 skips the "=" and the space, so the error sits on the ';'. For example,
    // if "= ;" starts at 700, the error is expected at 702.
    assertEquals(List.of(SCRIPT.indexOf("= ;") + 2 + " ALL, ANY, SOME, <expression> expected, got ';'"),
                 nodes(root, TokenType.ERROR_ELEMENT.toString()).stream()
                   .map(error -> error.getStartOffset() + " " + ((PsiErrorElement)error.getPsi()).getErrorDescription()).toList());
  }

  /** A WITH query is one SELECT statement; a join in parentheses may start with another one. */
  @Test
  void withQueryAndNestedParenthesizedJoin() throws Exception {
    Launcher.load();
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject()).createFileFromText("q.sql", BigQueryDialect.INSTANCE, """
      WITH a AS (SELECT 1 x) SELECT x FROM a;
      SELECT * FROM ((a JOIN b ON a.x = b.x) JOIN c ON c.y = a.y);
      """).getNode();
    // nodes searches the whole tree, so a count of 2 shows that the WITH query and its inner
    // SELECT make up one statement node, not two.
    assertEquals(2, nodes(root, "SQL_SELECT_STATEMENT").size());
    assertEquals(List.of(), nodes(root, TokenType.ERROR_ELEMENT.toString()).stream().map(ASTNode::getText).toList());
  }

  /**
   * Texts of every node of the given type, in the order nodes returns them.
   */
  private static List<String> texts(ASTNode root, String type) {
    return nodes(root, type).stream().map(ASTNode::getText).toList();
  }

  /**
   * Pre-order walk that matches each node by its element type's string. A matching node is still
   * descended into, so a nested node of the same type comes right after its parent.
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
