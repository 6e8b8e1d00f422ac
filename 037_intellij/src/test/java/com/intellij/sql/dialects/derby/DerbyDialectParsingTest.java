/*
 * Checks the Derby dialect that loading registers, through a shared parse helper. The helper
 * loads, parses with the dialect for Dbms.DERBY, and asserts that the tree's text equals the
 * input. statements lists the file's direct children whose type ends in _STATEMENT. texts and
 * nodes collect nodes of a type anywhere in the tree by pre-order search, and errors renders each
 * error element as offset and message. The first test covers the dialect lookups, a script with
 * one deliberate error and its clauses. The second expects every kind of DDL given to parse whole
 * with no errors.
 */
package com.intellij.sql.dialects.derby;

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

/** Derby text read by the dialect the start registers: tables with a foreign key, a join, calls and one syntax error. */
class DerbyDialectParsingTest {
  /**
   * The last statement, "WHERE id = ;", has no right operand and is the only error. The others
   * cover an identity column, a foreign key, OFFSET/FETCH, a derived table and a system procedure
   * CALL.
   */
  private static final String SCRIPT = """
    CREATE TABLE dept (id INTEGER NOT NULL PRIMARY KEY, name VARCHAR(40) NOT NULL);
    CREATE TABLE emp (id INT GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1), dept_id INT,
      CONSTRAINT fk_dept FOREIGN KEY (dept_id) REFERENCES dept (id) ON DELETE CASCADE);
    SELECT e.id, d.name FROM emp e JOIN dept d ON e.dept_id = d.id ORDER BY d.name OFFSET 1 ROW FETCH FIRST 5 ROWS ONLY;
    SELECT UPPER(d.name), COALESCE(d.name, 'none') FROM (SELECT * FROM dept) d WHERE d.id BETWEEN 1 AND 9;
    CALL SYSCS_UTIL.SYSCS_COMPRESS_TABLE('APP', 'EMP', 1);
    SELECT * FROM emp WHERE id = ;
    """;

  @Test
  void scriptGivesItsStatementsAndTheSyntaxError() throws Exception {
    Launcher.load();
    assertSame(DerbyDialect.INSTANCE, SqlDialects.findDialectById("Derby"));
    assertSame(DerbyDialect.INSTANCE, SqlLanguageDialect.EP.forDbms(Dbms.DERBY));
    ASTNode root = parse(SCRIPT);
    // The CALL line is reported as a call-procedure statement.
    assertEquals(List.of("SQL_CREATE_TABLE_STATEMENT", "SQL_CREATE_TABLE_STATEMENT", "SQL_SELECT_STATEMENT", "SQL_SELECT_STATEMENT",
                         "SQL_CALL_PROCEDURE_STATEMENT", "SQL_SELECT_STATEMENT"), statements(root));
    // the table's element list is read when first asked for
    assertEquals(List.of("CONSTRAINT fk_dept FOREIGN KEY (dept_id) REFERENCES dept (id) ON DELETE CASCADE"),
                 texts(root, "SQL_FOREIGN_KEY_DEFINITION"));
    // The identity clause covers its whole option list in parentheses.
    assertEquals(List.of("GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1)"), texts(root, "SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE"));
    assertEquals(List.of("emp e JOIN dept d ON e.dept_id = d.id"), texts(root, "SQL_JOIN_EXPRESSION"));
    // OFFSET and FETCH FIRST are separate clauses: the offset clause keeps "OFFSET 1 ROW" and the
    // limit clause the FETCH part.
    assertEquals(List.of("OFFSET 1 ROW"), texts(root, "SQL_OFFSET_CLAUSE"));
    assertEquals(List.of("FETCH FIRST 5 ROWS ONLY"), texts(root, "SQL_LIMIT_CLAUSE"));
    // The procedure called by CALL is also a function call node, with its schema-qualified name
    // and all three arguments.
    assertEquals(List.of("UPPER(d.name)", "COALESCE(d.name, 'none')", "SYSCS_UTIL.SYSCS_COMPRESS_TABLE('APP', 'EMP', 1)"),
                 texts(root, "SQL_FUNCTION_CALL"));
    // a query in parentheses in FROM is a parenthesized query, not a join
    assertEquals(List.of("(SELECT * FROM dept)"), texts(root, "SQL_PARENTHESIZED_QUERY_EXPRESSION"));
    assertEquals(List.of(), texts(root, "SQL_PARENTHESIZED_JOIN_EXPRESSION"));
    // The AND inside BETWEEN belongs to the between expression and is not a logical AND.
    assertEquals(List.of("d.id BETWEEN 1 AND 9"), texts(root, "SQL_BETWEEN_EXPRESSION"));

    // For Derby the expected list before <expression> includes ALL, ANY and SOME, and the offset
    // is that of the ';'.
    assertEquals(List.of(SCRIPT.indexOf("= ;") + 2 + " ALL, ANY, SOME, <expression> expected, got ';'"), errors(root));
  }

  @Test
  void ddlOfEachKindParsesWhole() throws Exception {
    // Each statement must parse without errors; a problem in any one shows up in the statement
    // list or in the error list.
    ASTNode root = parse("""
      CREATE VIEW v (a) AS SELECT id FROM dept;
      CREATE UNIQUE INDEX ix ON dept (name DESC);
      CREATE SEQUENCE seq AS BIGINT START WITH -5 NO MAXVALUE CYCLE;
      CREATE TRIGGER t AFTER UPDATE OF name ON dept REFERENCING OLD AS o FOR EACH ROW INSERT INTO log VALUES (o.id);
      CREATE FUNCTION f(x INT) RETURNS VARCHAR(10) LANGUAGE JAVA PARAMETER STYLE JAVA NO SQL EXTERNAL NAME 'a.B.f';
      CREATE PROCEDURE p(IN a INT, OUT b CHAR(3) FOR BIT DATA) LANGUAGE JAVA PARAMETER STYLE JAVA DYNAMIC RESULT SETS 1
        EXTERNAL NAME 'a.B.p';
      CREATE TABLE t2 (a, b) AS SELECT id, name FROM dept WITH NO DATA;
      DECLARE GLOBAL TEMPORARY TABLE tmp (x INT) ON COMMIT PRESERVE ROWS NOT LOGGED;
      ALTER TABLE dept ALTER COLUMN name SET DATA TYPE VARCHAR(80);
      GRANT SELECT, UPDATE (name) ON TABLE dept TO u1, PUBLIC;
      REVOKE EXECUTE ON PROCEDURE p FROM u1 RESTRICT;
      DROP DERBY AGGREGATE mode RESTRICT;
      """);
    // CREATE TABLE ... AS SELECT ... WITH NO DATA and DECLARE GLOBAL TEMPORARY TABLE both come out
    // as create-table statements. The trigger's INSERT stays nested and is not listed.
    assertEquals(List.of("SQL_CREATE_VIEW_STATEMENT", "SQL_CREATE_INDEX_STATEMENT", "SQL_CREATE_SEQUENCE_STATEMENT",
                         "SQL_CREATE_TRIGGER_STATEMENT", "SQL_CREATE_FUNCTION_STATEMENT", "SQL_CREATE_PROCEDURE_STATEMENT",
                         "SQL_CREATE_TABLE_STATEMENT", "SQL_CREATE_TABLE_STATEMENT", "SQL_ALTER_TABLE_STATEMENT", "SQL_GRANT_STATEMENT",
                         "SQL_REVOKE_STATEMENT", "SQL_DROP_AGGREGATE_STATEMENT"), statements(root));
    assertEquals(List.of(), errors(root));
    // The trigger's action is the only insert statement, found inside the trigger by the recursive
    // search.
    assertEquals(List.of("INSERT INTO log VALUES (o.id)"), texts(root, "SQL_INSERT_STATEMENT"));
    // The view's column list comes first, then the one in CREATE TABLE ... AS, in document order.
    assertEquals(List.of("(a)", "(a, b)"), texts(root, "SQL_COLUMN_ALIAS_LIST"));
    // The function's and the procedure's parameter lists are listed in order; FOR BIT DATA is part
    // of the OUT parameter's type.
    assertEquals(List.of("(x INT)", "(IN a INT, OUT b CHAR(3) FOR BIT DATA)"), texts(root, "SQL_PARAMETER_LIST"));
  }

  /**
   * Every test text passes through here, so a text that does not round-trip fails before anything
   * else is checked.
   */
  private static ASTNode parse(String text) throws Exception {
    Launcher.load();
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("script.sql", SqlLanguageDialect.EP.forDbms(Dbms.DERBY), text).getNode();
    assertEquals(text, root.getText());
    return root;
  }

  /**
   * Only direct children of the file are scanned, so nested statements are not listed.
   */
  private static List<String> statements(ASTNode root) {
    List<String> statements = new ArrayList<>();
    for (ASTNode child = root.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType().toString().endsWith("_STATEMENT")) statements.add(child.getElementType().toString());
    }
    return statements;
  }

  /**
   * Each error is rendered as "<start offset> <description>", which pins both its place and its
   * message.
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
   * Recursive pre-order search by element type string, descending into matches too, so outer nodes
   * come before nested nodes of the same type.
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
