/*
 * Parses a fixed Hive script with the Hive dialect and checks the tree. The test confirms the
 * dialect singleton through both lookups, builds a PSI file in the default project, and compares
 * top-level statement kinds, node texts and the single error. The nodes covered include a
 * backquoted name, a double-quoted string with an escaped quote, and a SET value kept as raw
 * input. texts and nodes walk the tree depth first, in text order.
 */
package com.intellij.sql.dialects.hive;

import com.intellij.database.Dbms;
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

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Hive text read by the dialect the start registers: tables, a join, calls, a setting's raw value and one syntax error. */
class HiveDialectParsingTest {
  private static final String SCRIPT = """
    CREATE TABLE dept (id INT, name STRING) STORED AS ORC;
    CREATE EXTERNAL TABLE IF NOT EXISTS emp (id BIGINT, dept_id INT, tags ARRAY<STRING>) PARTITIONED BY (yr INT)
      LOCATION '/data/emp';
    SELECT e.id, d.name FROM emp e JOIN dept d ON e.dept_id = d.id WHERE e.yr = 2024;
    SELECT upper(d.`name`), count(DISTINCT d.id), if(d.id > 1, 1, 0) FROM dept d
      WHERE d.id BETWEEN 1 AND 9 AND d.name <> "it\\"s" GROUP BY d.name;
    SET hive.exec.dynamic.partition.mode = non strict;
    SELECT * FROM emp WHERE id = ;
    """;

  @Test
  void scriptGivesItsStatementsAndTheSyntaxError() throws Exception {
    Launcher.load();
    SqlLanguageDialect dialect = SqlDialects.findDialectById("Hive");
    assertSame(HiveDialect.INSTANCE, dialect);
    assertSame(dialect, SqlLanguageDialect.EP.forDbms(Dbms.HIVE));
    PsiFile file = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("script.sql", dialect, SCRIPT);
    ASTNode root = file.getNode();
    // Equal texts show that the tree loses no input, so the SCRIPT offset used for the error
    // matches the tree.
    assertEquals(SCRIPT, root.getText());
    List<String> statements = new ArrayList<>();
    for (ASTNode child = root.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType().toString().endsWith("_STATEMENT")) statements.add(child.getElementType().toString());
    }
    assertEquals(List.of("SQL_CREATE_TABLE_STATEMENT", "SQL_CREATE_TABLE_STATEMENT", "SQL_SELECT_STATEMENT", "SQL_SELECT_STATEMENT",
                         "SQL_SET_STATEMENT", "SQL_SELECT_STATEMENT"), statements);
    assertEquals(List.of("emp e JOIN dept d ON e.dept_id = d.id"), texts(root, "SQL_JOIN_EXPRESSION"));
    // The backquoted name stays inside the call's text, and if(...) parses as an ordinary function
    // call.
    assertEquals(List.of("upper(d.`name`)", "count(DISTINCT d.id)", "if(d.id > 1, 1, 0)"), texts(root, "SQL_FUNCTION_CALL"));
    // In the text block "\\" is one backslash, so the script holds "it\"s" with an escaped inner
    // quote, and the whole literal must be one node. Index 1 picks the second string literal in
    // text order, since the first is the LOCATION path.
    assertEquals(List.of("\"it\\\"s\""), texts(root, "SQL_STRING_LITERAL").subList(1, 2));
    assertEquals(List.of("d.id BETWEEN 1 AND 9"), texts(root, "SQL_BETWEEN_EXPRESSION"));
    // The value after = in the SET is kept as raw input, so "non strict", space included, is one
    // node rather than an expression.
    assertEquals(List.of("non strict"), texts(root, "RAW_INPUT"));

    List<String> errors = new ArrayList<>();
    for (ASTNode error : nodes(root, TokenType.ERROR_ELEMENT.toString())) {
      errors.add(error.getStartOffset() + " " + ((PsiErrorElement)error.getPsi()).getErrorDescription());
    }
    // Adding 2 to the index of "= ;" steps over '=' and the space to the ';'. Here the message
    // offers only an expression.
    assertEquals(List.of(SCRIPT.indexOf("= ;") + 2 + " <expression> expected, got ';'"), errors);
  }

  private static List<String> texts(ASTNode root, String type) {
    return nodes(root, type).stream().map(ASTNode::getText).toList();
  }

  /**
   * Never matches the starting node; each match precedes the matches nested in it.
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
