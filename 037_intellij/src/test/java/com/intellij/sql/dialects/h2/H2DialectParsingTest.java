/*
 * Parses H2 scripts with the H2 dialect and checks the trees. The first test covers a mixed script
 * with a foreign key, a join, a subquery, calls and one error. The second covers a long script
 * with one statement of each kind and no errors. The third covers window clauses and IS DISTINCT
 * FROM, each also misspelt. The last covers GRANT ALL and an identity with options. Every test
 * calls Launcher.load first and builds its file in the default project; texts and nodes walk the
 * tree depth first, in text order, and the top-level statement loop is repeated inline where
 * needed.
 */
package com.intellij.sql.dialects.h2;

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

/** H2 text read by the dialect the start registers: tables with a foreign key, a join, calls and one syntax error. */
class H2DialectParsingTest {
  private static final String SCRIPT = """
    CREATE TABLE dept (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(40) NOT NULL);
    CREATE TABLE IF NOT EXISTS emp (id BIGINT PRIMARY KEY, dept_id INT,
      CONSTRAINT fk_dept FOREIGN KEY (dept_id) REFERENCES dept (id) ON DELETE CASCADE);
    SELECT e.id, d.name AS n FROM emp e LEFT JOIN dept d ON e.dept_id = d.id WHERE d.id IN (SELECT id FROM dept) ORDER BY n LIMIT 5;
    SELECT UPPER(d.name), COUNT(*) FROM dept d GROUP BY d.name;
    MERGE INTO dept KEY (id) VALUES (1, 'a');
    SELECT * FROM emp WHERE id = ;
    """;

  @Test
  void scriptGivesItsStatementsAndTheSyntaxError() throws Exception {
    Launcher.load();
    assertSame(H2Dialect.INSTANCE, SqlDialects.findDialectById("H2"));
    assertSame(H2Dialect.INSTANCE, SqlLanguageDialect.EP.forDbms(Dbms.H2));
    // The file is built with the dialect from the DBMS lookup, which the two asserts above have
    // just shown to be the H2 singleton.
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("script.sql", SqlLanguageDialect.EP.forDbms(Dbms.H2), SCRIPT).getNode();
    assertEquals(SCRIPT, root.getText());
    List<String> statements = new ArrayList<>();
    for (ASTNode child = root.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType().toString().endsWith("_STATEMENT")) statements.add(child.getElementType().toString());
    }
    // The MERGE with its KEY list parses as SQL_MERGE_STATEMENT, and the broken final SELECT still
    // counts as a statement.
    assertEquals(List.of("SQL_CREATE_TABLE_STATEMENT", "SQL_CREATE_TABLE_STATEMENT", "SQL_SELECT_STATEMENT", "SQL_SELECT_STATEMENT",
                         "SQL_MERGE_STATEMENT", "SQL_SELECT_STATEMENT"), statements);
    // the table's element list is read when first asked for
    assertEquals(List.of("CONSTRAINT fk_dept FOREIGN KEY (dept_id) REFERENCES dept (id) ON DELETE CASCADE"),
                 texts(root, "SQL_FOREIGN_KEY_DEFINITION"));
    assertEquals(List.of("emp e LEFT JOIN dept d ON e.dept_id = d.id"), texts(root, "SQL_JOIN_EXPRESSION"));
    // Only the IN subquery is a parenthesized query node, and its text includes the parentheses.
    assertEquals(List.of("(SELECT id FROM dept)"), texts(root, "SQL_PARENTHESIZED_QUERY_EXPRESSION"));
    // In this dialect the LIMIT node is SQL_LIMIT_CLAUSE and holds just "LIMIT 5".
    assertEquals(List.of("LIMIT 5"), texts(root, "SQL_LIMIT_CLAUSE"));
    assertEquals(List.of("UPPER(d.name)", "COUNT(*)"), texts(root, "SQL_FUNCTION_CALL"));
    // indexOf("= ;") plus 2 steps over '=' and the space to the ';'. The expected message lists
    // ALL, ANY and SOME besides an expression.
    assertEquals(List.of(SCRIPT.indexOf("= ;") + 2 + " ALL, ANY, SOME, <expression> expected, got ';'"),
                 nodes(root, TokenType.ERROR_ELEMENT.toString()).stream()
                   .map(error -> error.getStartOffset() + " " + ((PsiErrorElement)error.getPsi()).getErrorDescription()).toList());
  }

  @Test
  void statementsOfEachKindParseWhole() throws Exception {
    Launcher.load();
    // The script is inline and its root text is not compared; only statement kinds, errors and two
    // node texts are checked.
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject()).createFileFromText("script.sql", H2Dialect.INSTANCE, """
      CREATE OR REPLACE VIEW v (a) AS SELECT id FROM dept;
      CREATE UNIQUE INDEX IF NOT EXISTS ix ON dept (name DESC NULLS LAST);
      CREATE SEQUENCE seq START WITH 5 INCREMENT BY 2;
      CREATE MEMORY LOCAL TEMPORARY TABLE tmp (x INT DEFAULT 0 NOT NULL, y TIMESTAMP);
      CREATE TABLE t2 (a, b) AS SELECT id, name FROM dept WITH NO DATA;
      CREATE ALIAS MY_SQRT FOR 'java.lang.Math.sqrt';
      CREATE TRIGGER trg BEFORE INSERT, UPDATE ON dept FOR EACH ROW CALL 'a.B';
      ALTER TABLE dept ALTER COLUMN c RENAME TO d;
      WITH r (n) AS (SELECT 1) SELECT n FROM r UNION ALL SELECT 2;
      INSERT INTO dept (name) SELECT name FROM dept WHERE id > 1;
      UPDATE dept d SET name = 'x', id = id + 1 WHERE d.id = 3;
      DELETE FROM dept WHERE name LIKE 'a%' AND id <> 2;
      SELECT 1 FROM dept a NATURAL JOIN dept b CROSS JOIN (VALUES (1)) t (z) WHERE CASE WHEN a.id % 2 = 0 THEN TRUE ELSE FALSE END;
      CALL MY_SQRT(4);
      EXPLAIN SELECT * FROM dept;
      TRUNCATE TABLE tmp;
      SET MODE MySQL;
      DROP VIEW IF EXISTS v CASCADE;
      COMMIT;
      """).getNode();
    List<String> statements = new ArrayList<>();
    for (ASTNode child = root.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType().toString().endsWith("_STATEMENT")) statements.add(child.getElementType().toString());
    }
    // Mappings to note: CREATE ALIAS yields SQL_CREATE_FUNCTION_STATEMENT, SET MODE yields
    // SQL_SET_AT_STATEMENT, and the WITH query yields SQL_SELECT_STATEMENT. Both CREATE TABLE
    // forms, the column list and the AS SELECT, yield SQL_CREATE_TABLE_STATEMENT.
    assertEquals(List.of("SQL_CREATE_VIEW_STATEMENT", "SQL_CREATE_INDEX_STATEMENT", "SQL_CREATE_SEQUENCE_STATEMENT",
                         "SQL_CREATE_TABLE_STATEMENT", "SQL_CREATE_TABLE_STATEMENT", "SQL_CREATE_FUNCTION_STATEMENT",
                         "SQL_CREATE_TRIGGER_STATEMENT", "SQL_ALTER_TABLE_STATEMENT", "SQL_SELECT_STATEMENT", "SQL_INSERT_STATEMENT",
                         "SQL_UPDATE_STATEMENT", "SQL_DELETE_STATEMENT", "SQL_SELECT_STATEMENT", "SQL_CALL_STATEMENT",
                         "SQL_EXPLAIN_STATEMENT", "SQL_TRUNCATE_TABLE_STATEMENT", "SQL_SET_AT_STATEMENT", "SQL_DROP_VIEW_STATEMENT",
                         "SQL_COMMIT_STATEMENT"), statements);
    // Comparing error texts with an empty list, rather than a count, prints the erroneous text
    // when the check fails.
    assertEquals(List.of(), nodes(root, TokenType.ERROR_ELEMENT.toString()).stream().map(ASTNode::getText).toList());
    // The WITH node spans the whole query, UNION ALL part included.
    assertEquals(List.of("WITH r (n) AS (SELECT 1) SELECT n FROM r UNION ALL SELECT 2"), texts(root, "SQL_WITH_QUERY_EXPRESSION"));
    // The outer join comes first: the CROSS JOIN node contains the NATURAL JOIN node, and
    // pre-order lists a parent before its descendants.
    assertEquals(List.of("dept a NATURAL JOIN dept b CROSS JOIN (VALUES (1)) t (z)", "dept a NATURAL JOIN dept b"),
                 texts(root, "SQL_JOIN_EXPRESSION"));
  }

  /** IS [NOT] DISTINCT FROM and a window's PARTITION BY and ORDER BY read without errors; misspelt forms are still errors. */
  @Test
  void distinctFromAndWindowOrder() throws Exception {
    Launcher.load();
    // The first two statements are valid; the last three misspell FROM as FRO, ORDER as ORDR and
    // BY as BX.
    String script = """
      SELECT ROW_NUMBER() OVER (ORDER BY total) FROM t WHERE a IS DISTINCT FROM b OR a IS NOT DISTINCT FROM c;
      SELECT ROW_NUMBER() OVER (PARTITION BY region, y ORDER BY total), SUM(total) OVER (partition by region) FROM sales;
      SELECT a FROM t WHERE a IS DISTINCT FRO b;
      SELECT ROW_NUMBER() OVER (ORDR BY total) FROM t;
      SELECT SUM(total) OVER (PARTITION BX region) FROM sales;
      """;
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("window.sql", H2Dialect.INSTANCE, script).getNode();
    // Misspelt windows still yield analytic clause nodes, cut where parsing stopped: "OVER (" for
    // ORDR and "OVER (PARTITION" for BX. The FRO statement has no window and adds none.
    assertEquals(List.of("OVER (ORDER BY total)", "OVER (PARTITION BY region, y ORDER BY total)", "OVER (partition by region)",
                         "OVER (", "OVER (PARTITION"), texts(root, "SQL_ANALYTIC_CLAUSE"));
    // a misspelt window leaves the word after the misspelling an error too
    assertEquals(List.of(script.indexOf("FRO b"), script.indexOf("ORDR"), script.indexOf("BY total) FROM t;\n"), script.indexOf("BX"),
                         script.lastIndexOf("region")),
                 nodes(root, TokenType.ERROR_ELEMENT.toString()).stream().map(ASTNode::getStartOffset).distinct().toList());
  }

  /** GRANT ALL without PRIVILEGES, and an identity's options written one after the other, read without errors. */
  @Test
  void grantAllAndIdentityOptions() throws Exception {
    Launcher.load();
    // GRANT ALL appears without the PRIVILEGES word, and the identity's START WITH and INCREMENT
    // BY sit one after the other in one parenthesized list.
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject()).createFileFromText("ddl.sql", H2Dialect.INSTANCE, """
      GRANT ALL ON dept TO bob;
      CREATE TABLE t (id BIGINT GENERATED BY DEFAULT AS IDENTITY (START WITH 10 INCREMENT BY 5) PRIMARY KEY);
      """).getNode();
    // An empty error list is the whole check; statement kinds are not compared here.
    assertEquals(List.of(), nodes(root, TokenType.ERROR_ELEMENT.toString()).stream().map(ASTNode::getText).toList());
  }

  private static List<String> texts(ASTNode root, String type) {
    return nodes(root, type).stream().map(ASTNode::getText).toList();
  }

  /**
   * Recurses into every child after testing it, so matches come in text order and an outer node
   * precedes those nested in it.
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
