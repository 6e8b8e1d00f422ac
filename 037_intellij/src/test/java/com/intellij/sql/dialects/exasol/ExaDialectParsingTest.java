/*
 * Parses a fixed Exasol script with the Exasol dialect and checks the tree it yields. The test
 * first confirms that the dialect id and the DBMS extension point both return the same singleton.
 * It then builds a PSI file in the default project and compares three things against expected
 * lists: the statement kinds at top level, the texts of chosen node types, and the one error
 * element. The helpers below rest on nodes, a depth-first walk whose matches come in text order
 * with each parent ahead of its descendants.
 */
package com.intellij.sql.dialects.exasol;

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

/** Exasol text read by the dialect the start registers: a table with a foreign key, a join, calls and one syntax error. */
class ExaDialectParsingTest {
  private static final String SCRIPT = """
    CREATE TABLE dept (id DECIMAL(18,0) IDENTITY PRIMARY KEY, name VARCHAR(40) UTF8 NOT NULL);
    CREATE OR REPLACE TABLE emp (id INT, dept_id INT, hired TIMESTAMP WITH LOCAL TIME ZONE,
      CONSTRAINT fk_dept FOREIGN KEY (dept_id) REFERENCES dept (id) ENABLE);
    SELECT e.id, UPPER(d.name) FROM emp e LEFT OUTER JOIN dept d ON e.dept_id = d.id WHERE e.id IN (1, 2) ORDER BY 2 LIMIT 5;
    SELECT COUNT(*) OVER (PARTITION BY dept_id ORDER BY id), COALESCE(name, 'none') FROM emp MINUS SELECT 1, 'x';
    SET AUTOCOMMIT OFF;
    @/tmp/load.sql;
    SELECT * FROM emp WHERE id = ;
    """;

  @Test
  void scriptGivesItsStatementsAndTheSyntaxError() throws Exception {
    // Called first, before any dialect or extension-point lookup, as in every test of these files.
    Launcher.load();
    assertSame(ExaDialect.INSTANCE, SqlDialects.findDialectById("Exasol"));
    assertSame(ExaDialect.INSTANCE, SqlLanguageDialect.EP.forDbms(Dbms.EXASOL));
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("script.sql", ExaDialect.INSTANCE, SCRIPT).getNode();
    // Root text equal to the input shows that the tree keeps every character, whitespace and the
    // broken last statement included, so offsets taken from SCRIPT index the tree directly.
    assertEquals(SCRIPT, root.getText());
    // Both SET AUTOCOMMIT OFF and the @ line are expected as SQL_PLUS_STATEMENT nodes, and the
    // broken last SELECT still counts as a statement.
    assertEquals(List.of("SQL_CREATE_TABLE_STATEMENT", "SQL_CREATE_TABLE_STATEMENT", "SQL_SELECT_STATEMENT", "SQL_SELECT_STATEMENT",
                         "SQL_PLUS_STATEMENT", "SQL_PLUS_STATEMENT", "SQL_SELECT_STATEMENT"), statements(root));
    assertEquals(List.of("CONSTRAINT fk_dept FOREIGN KEY (dept_id) REFERENCES dept (id) ENABLE"), texts(root, "SQL_FOREIGN_KEY_DEFINITION"));
    assertEquals(List.of("DECIMAL(18,0)", "VARCHAR(40) UTF8", "INT", "INT", "TIMESTAMP WITH LOCAL TIME ZONE"), texts(root, "SQL_TYPE_ELEMENT"));
    assertEquals(List.of("emp e LEFT OUTER JOIN dept d ON e.dept_id = d.id"), texts(root, "SQL_JOIN_EXPRESSION"));
    assertEquals(List.of("UPPER(d.name)", "COUNT(*) OVER (PARTITION BY dept_id ORDER BY id)", "COALESCE(name, 'none')"),
                 texts(root, "SQL_FUNCTION_CALL"));
    assertEquals(List.of("LIMIT 5"), texts(root, "SQL_LIMIT_OFFSET_CLAUSE"));
    // The MINUS in the second SELECT is the script's only set operation, and it is expected as a
    // SQL_UNION_EXPRESSION node.
    assertEquals(1, nodes(root, "SQL_UNION_EXPRESSION").size());
    // indexOf("= ;") finds the '=' of the last statement, and adding 2 skips the '=' and the
    // space, so the error must start on the ';'. The message lists the alternatives the parser
    // would have accepted.
    assertEquals(List.of(SCRIPT.indexOf("= ;") + 2 + " ALL, ANY, SOME, <expression> expected, got ';'"), errors(root));
  }

  /**
   * Looks only at direct children of the root, so a statement nested inside another is not listed.
   * Children whose type name does not end in _STATEMENT, such as whitespace between statements,
   * are skipped.
   */
  private static List<String> statements(ASTNode root) {
    List<String> statements = new ArrayList<>();
    for (ASTNode child = root.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType().toString().endsWith("_STATEMENT")) statements.add(child.getElementType().toString());
    }
    return statements;
  }

  /**
   * Renders each error element as "offset description", so one list equality checks both place and
   * message.
   */
  private static List<String> errors(ASTNode root) {
    return nodes(root, TokenType.ERROR_ELEMENT.toString()).stream()
      .map(error -> error.getStartOffset() + " " + ((PsiErrorElement)error.getPsi()).getErrorDescription()).toList();
  }

  private static List<String> texts(ASTNode root, String type) {
    return nodes(root, type).stream().map(ASTNode::getText).toList();
  }

  /**
   * Never matches the node it starts from, only descendants. Each match is added before any
   * matches inside it.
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
