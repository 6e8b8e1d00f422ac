/*
 * Checks the Db2 dialect that loading registers, using one shared parse helper. The helper loads,
 * parses the text with the dialect for Dbms.DB2 in the default project, and asserts that the
 * tree's text matches the input. statements reads top-level statement types from the file's direct
 * children. texts and nodes collect nodes of a type anywhere in the tree, and errors formats each
 * error element as offset and message. The first test checks the dialect lookups, a script with
 * one deliberate error, and the constraints, joins, calls, limit and subquery in it. The second
 * expects DDL, GRANT, a procedure, SET SCHEMA and CALL to parse with no errors.
 */
package com.intellij.sql.dialects.db2;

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

/** Db2 text read by the dialect the start registers: tables with a foreign key, a join, calls and one syntax error; ALTER, GRANT, a procedure, SET SCHEMA, CALL. */
class Db2DialectParsingTest {
  /**
   * The last statement, "WHERE id = ;", has no right operand and is the only error. The others
   * cover a foreign key, an identity column, a join and a scalar subquery.
   */
  private static final String SCRIPT = """
    CREATE TABLE dept (id INTEGER NOT NULL PRIMARY KEY, name VARCHAR(40) NOT NULL WITH DEFAULT 'none') IN userspace1;
    CREATE TABLE emp (id INT NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1), dept_id INT,
      CONSTRAINT fk_dept FOREIGN KEY (dept_id) REFERENCES dept (id) ON DELETE SET NULL);
    SELECT e.id, UPPER(d.name) AS dname FROM emp e LEFT OUTER JOIN dept d ON e.dept_id = d.id
      WHERE COALESCE(d.name, 'x') LIKE 'A%' ORDER BY 2 FETCH FIRST 5 ROWS ONLY;
    UPDATE emp SET dept_id = (SELECT MAX(id) FROM dept) WHERE id IN (1, 2);
    SELECT * FROM emp WHERE id = ;
    """;

  @Test
  void scriptGivesItsStatementsAndTheSyntaxError() throws Exception {
    Launcher.load();
    assertSame(Db2Dialect.INSTANCE, SqlDialects.findDialectById("Db2"));
    assertSame(Db2Dialect.INSTANCE, SqlLanguageDialect.EP.forDbms(Dbms.DB2));
    ASTNode root = parse(SCRIPT);
    assertEquals(List.of("SQL_CREATE_TABLE_STATEMENT", "SQL_CREATE_TABLE_STATEMENT", "SQL_SELECT_STATEMENT", "SQL_UPDATE_STATEMENT",
                         "SQL_SELECT_STATEMENT"), statements(root));
    assertEquals(List.of("CONSTRAINT fk_dept FOREIGN KEY (dept_id) REFERENCES dept (id) ON DELETE SET NULL"),
                 texts(root, "SQL_FOREIGN_KEY_DEFINITION"));
    // The column-level PRIMARY KEY is its own node, apart from the table-level foreign key above.
    assertEquals(List.of("PRIMARY KEY"), texts(root, "SQL_COLUMN_PRIMARY_KEY_DEFINITION"));
    assertEquals(List.of("WITH DEFAULT 'none'"), texts(root, "SQL_DEFAULT_CONSTRAINT_DEFINITION"));
    assertEquals(List.of("emp e LEFT OUTER JOIN dept d ON e.dept_id = d.id"), texts(root, "SQL_JOIN_EXPRESSION"));
    // Only the last character of each alias definition is compared, so whatever else the node
    // covers does not matter; "emp e" gives "e".
    assertEquals(List.of("e", "d"), texts(root, "SQL_FROM_ALIAS_DEFINITION").stream().map(t -> t.substring(t.length() - 1)).toList());
    // MAX(id) lies inside the UPDATE's subquery and is found because nodes descends into every
    // node.
    assertEquals(List.of("UPPER(d.name)", "COALESCE(d.name, 'x')", "MAX(id)"), texts(root, "SQL_FUNCTION_CALL"));
    assertEquals(List.of("FETCH FIRST 5 ROWS ONLY"), texts(root, "SQL_LIMIT_CLAUSE"));
    assertEquals(List.of("(SELECT MAX(id) FROM dept)"), texts(root, "SQL_PARENTHESIZED_QUERY_EXPRESSION"));
    List<String> errors = errors(root);
    // Exactly one error is required, and its message is checked only by the offset prefix and the
    // ending. Any expected-token list between the two is accepted.
    assertEquals(1, errors.size(), errors.toString());
    assertTrue(errors.get(0).startsWith(SCRIPT.indexOf("= ;") + 2 + " ") && errors.get(0).endsWith("<expression> expected, got ';'"), errors.get(0));
  }

  /** The given DDL, other-statement and procedural pieces, reached from the root parser. */
  @Test
  void alterGrantRoutinesAndOtherStatements() throws Exception {
    // The procedure body's DECLARE and UPDATE stay inside the procedure statement, so only the
    // nine outer statements appear at the top level.
    ASTNode root = parse("""
      ALTER TABLE emp ADD CONSTRAINT fk2 FOREIGN KEY (dept_id) REFERENCES dept (id) ON DELETE CASCADE;
      GRANT SELECT, UPDATE ON TABLE emp TO USER joe;
      CREATE PROCEDURE raise (IN pct INTEGER) LANGUAGE SQL
      BEGIN
        DECLARE n INTEGER DEFAULT 0;
        UPDATE emp SET id = id + pct;
      END;
      CREATE SEQUENCE s START WITH 1 INCREMENT BY 1 NO CYCLE;
      CREATE VARIABLE v1 INTEGER DEFAULT 5;
      CREATE TYPE arr AS INTEGER ARRAY[100];
      SET SCHEMA app;
      CALL raise(5);
      SELECT CURRENT DATE, USER FROM sysibm.sysdummy1;
      """);
    // SET SCHEMA app is reported as a use-schema statement, and CALL raise(5) as a call statement.
    assertEquals(List.of("SQL_ALTER_TABLE_STATEMENT", "SQL_GRANT_STATEMENT", "SQL_CREATE_PROCEDURE_STATEMENT", "SQL_CREATE_SEQUENCE_STATEMENT",
                         "SQL_CREATE_VARIABLE_STATEMENT", "SQL_CREATE_TYPE_STATEMENT", "SQL_USE_SCHEMA_STATEMENT", "SQL_CALL_STATEMENT", "SQL_SELECT_STATEMENT"), statements(root));
    assertEquals(List.of(), errors(root));
    assertEquals(List.of("UPDATE emp SET id = id + pct"), texts(root, "SQL_UPDATE_STATEMENT"));
    // The CALL's target raise(5) is a function call node, and the only one in this script.
    assertEquals(List.of("raise(5)"), texts(root, "SQL_FUNCTION_CALL"));
    // CURRENT DATE is one special literal even though it is two words; USER is another.
    assertEquals(List.of("CURRENT DATE", "USER"), texts(root, "SQL_SPECIAL_LITERAL"));
  }

  /**
   * Each test's text goes through this helper, so a text that does not round-trip fails before any
   * other assertion.
   */
  private static ASTNode parse(String text) throws Exception {
    Launcher.load();
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("script.sql", SqlLanguageDialect.EP.forDbms(Dbms.DB2), text).getNode();
    assertEquals(text, root.getText());
    return root;
  }

  /**
   * Only the file's direct children are scanned; statements nested in bodies or subqueries are not
   * listed.
   */
  private static List<String> statements(ASTNode root) {
    List<String> statements = new ArrayList<>();
    for (ASTNode child = root.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType().toString().endsWith("_STATEMENT")) statements.add(child.getElementType().toString());
    }
    return statements;
  }

  /**
   * Each error is rendered as "<start offset> <description>", so the assertions pin both where the
   * error is and what it says.
   */
  private static List<String> errors(ASTNode root) {
    return nodes(root, TokenType.ERROR_ELEMENT.toString()).stream()
      .map(error -> error.getStartOffset() + " " + ((PsiErrorElement)error.getPsi()).getErrorDescription()).toList();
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
