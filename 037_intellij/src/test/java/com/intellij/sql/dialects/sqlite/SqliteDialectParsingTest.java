/*
 * Checks the SQLite dialect's parser on three kinds of input: a mixed script with one error, a
 * batch of statement forms that must parse without errors, and two single statements probing index
 * expressions and foreign-key actions. parse calls Launcher.load, builds a file through the
 * dialect registered for Dbms.SQLITE and asserts that the tree keeps the text exactly, so every
 * test can call it directly. statements reads kinds from the root's direct children, while texts,
 * errors and nodes search the whole tree depth-first in document order. errors renders each error
 * element as its start offset and description, so one list comparison checks both.
 */
package com.intellij.sql.dialects.sqlite;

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

/** SQLite text read by the dialect the start registers: tables with a foreign key, a join, calls and one syntax error. */
class SqliteDialectParsingTest {
  private static final String SCRIPT = """
    CREATE TABLE dept (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL UNIQUE COLLATE NOCASE);
    CREATE TABLE emp (id INTEGER PRIMARY KEY, dept_id INT, salary REAL DEFAULT -1.5,
      CONSTRAINT fk_dept FOREIGN KEY (dept_id) REFERENCES dept (id) ON DELETE CASCADE);
    SELECT e.id, d.name FROM emp e JOIN dept d ON e.dept_id == d.id ORDER BY d.name LIMIT 5 OFFSET 1;
    SELECT upper(d.name), coalesce(d.name, 'none'), count(*) OVER (PARTITION BY d.id) FROM (SELECT * FROM dept) d
      WHERE d.id BETWEEN 1 AND 9;
    PRAGMA foreign_keys = ON;
    SELECT * FROM emp WHERE id = ;
    """;

  @Test
  void scriptGivesItsStatementsAndTheSyntaxError() throws Exception {
    Launcher.load();
    // Both lookups must give the same singleton, so parse, which goes through the Dbms route,
    // exercises the same dialect as the id route.
    assertSame(SqliteDialect.INSTANCE, SqlDialects.findDialectById("SQLite"));
    assertSame(SqliteDialect.INSTANCE, SqlLanguageDialect.EP.forDbms(Dbms.SQLITE));
    ASTNode root = parse(SCRIPT);
    assertEquals(List.of("SQL_CREATE_TABLE_STATEMENT", "SQL_CREATE_TABLE_STATEMENT", "SQL_SELECT_STATEMENT", "SQL_SELECT_STATEMENT",
                         "SQL_PRAGMA_STATEMENT", "SQL_SELECT_STATEMENT"), statements(root));
    // the table's element list is read when first asked for
    assertEquals(List.of("CONSTRAINT fk_dept FOREIGN KEY (dept_id) REFERENCES dept (id) ON DELETE CASCADE"),
                 texts(root, "SQL_FOREIGN_KEY_DEFINITION"));
    // Both column primary keys are found in document order, with AUTOINCREMENT kept inside the
    // first one.
    assertEquals(List.of("PRIMARY KEY AUTOINCREMENT", "PRIMARY KEY"), texts(root, "SQL_COLUMN_PRIMARY_KEY_DEFINITION"));
    // The minus sign lies inside the default's node text, so -1.5 is kept whole as the default
    // value.
    assertEquals(List.of("DEFAULT -1.5"), texts(root, "SQL_DEFAULT_CONSTRAINT_DEFINITION"));
    // SQLite's double-equals comparison is accepted inside the join condition.
    assertEquals(List.of("emp e JOIN dept d ON e.dept_id == d.id"), texts(root, "SQL_JOIN_EXPRESSION"));
    assertEquals(List.of("LIMIT 5 OFFSET 1"), texts(root, "SQL_LIMIT_CLAUSE"));
    // The OVER clause with its partition is part of count's function call node, not a separate
    // sibling.
    assertEquals(List.of("upper(d.name)", "coalesce(d.name, 'none')", "count(*) OVER (PARTITION BY d.id)"), texts(root, "SQL_FUNCTION_CALL"));
    // a query in parentheses in FROM is a parenthesized query, not a join
    assertEquals(List.of("(SELECT * FROM dept)"), texts(root, "SQL_PARENTHESIZED_QUERY_EXPRESSION"));
    assertEquals(List.of("d.id BETWEEN 1 AND 9"), texts(root, "SQL_BETWEEN_EXPRESSION"));

    // "= " is two characters, so the offset is the semicolon's; this dialect's message wraps
    // expression in angle brackets.
    assertEquals(List.of(SCRIPT.indexOf("= ;") + 2 + " <expression> expected, got ';'"), errors(root));
  }

  @Test
  void statementsOfEachKindParseWhole() throws Exception {
    ASTNode root = parse("""
      CREATE VIEW v (a) AS SELECT id FROM dept;
      CREATE UNIQUE INDEX IF NOT EXISTS ix ON emp (dept_id, lower(salary) DESC) WHERE salary > 0;
      CREATE TRIGGER t AFTER UPDATE OF name ON dept FOR EACH ROW WHEN new.name <> old.name BEGIN
        INSERT INTO log VALUES (old.id, datetime('now')); UPDATE emp SET salary = salary * 2 WHERE dept_id = new.id; END;
      CREATE VIRTUAL TABLE docs USING fts5(title, body);
      ALTER TABLE emp ADD COLUMN note TEXT DEFAULT 'x' NOT NULL;
      INSERT INTO dept (id, name) VALUES (1, 'a') ON CONFLICT (id) DO UPDATE SET name = excluded.name;
      UPDATE OR IGNORE emp SET pay = 1 WHERE id IN (SELECT id FROM dept) RETURNING id;
      WITH RECURSIVE n (x) AS (SELECT 1 UNION ALL SELECT x + 1 FROM n WHERE x < 3) DELETE FROM log WHERE id IN n;
      BEGIN IMMEDIATE;
      EXPLAIN QUERY PLAN SELECT * FROM emp LEFT JOIN dept USING (id);
      DROP VIEW IF EXISTS v;
      """);
    // The trigger body's INSERT and UPDATE sit inside the trigger node and are not listed, and the
    // statement led by WITH RECURSIVE is reported by its DELETE.
    assertEquals(List.of("SQL_CREATE_VIEW_STATEMENT", "SQL_CREATE_INDEX_STATEMENT", "SQL_CREATE_TRIGGER_STATEMENT",
                         "SQL_CREATE_VIRTUAL_TABLE_STATEMENT", "SQL_ALTER_TABLE_STATEMENT", "SQL_INSERT_STATEMENT", "SQL_UPDATE_STATEMENT",
                         "SQL_DELETE_STATEMENT", "SQL_BEGIN_TRANSACTION_STATEMENT", "SQL_EXPLAIN_STATEMENT", "SQL_DROP_VIEW_STATEMENT"),
                 statements(root));
    assertEquals(List.of(), errors(root));
    // Pre-order reaches the trigger before the top-level INSERT, so the first INSERT found is the
    // one in the trigger body; subList keeps only that one.
    assertEquals(List.of("INSERT INTO log VALUES (old.id, datetime('now'))"), texts(root, "SQL_INSERT_STATEMENT").subList(0, 1));
    assertEquals(List.of("ON CONFLICT (id) DO UPDATE SET name = excluded.name"), texts(root, "SQL_UPSERT_CLAUSE"));
    // The recursive named query covers its name, column list and parenthesized body, but not the
    // WITH RECURSIVE keywords.
    assertEquals(List.of("n (x) AS (SELECT 1 UNION ALL SELECT x + 1 FROM n WHERE x < 3)"), texts(root, "SQL_NAMED_QUERY_DEFINITION"));
  }

  @Test
  void indexExpressionTakesNoQualifiedName() throws Exception {
    String text = "CREATE INDEX ix ON emp (emp.name);";
    // In "CREATE INDEX ix ON emp (emp.name);" the dot is at offset 27, after emp was taken as the
    // whole indexed column; the message lists what may follow that column.
    assertEquals(List.of(text.indexOf('.') + " COLLATE, ASC, DESC expected, got '.'"), errors(parse(text)));
  }

  @Test
  void foreignKeySetDefaultKeepsTheNotNullAfterIt() throws Exception {
    // SET DEFAULT must end the ON DELETE action so that NOT NULL parses as the column's own
    // constraint rather than part of the reference.
    ASTNode root = parse("CREATE TABLE c (p INTEGER REFERENCES t (id) ON DELETE SET DEFAULT NOT NULL);");
    assertEquals(List.of(), errors(root));
    assertEquals(List.of("NOT NULL"), texts(root, "SQL_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION"));
  }

  private static ASTNode parse(String text) throws Exception {
    // Loading here lets each test run on its own, whatever order the tests run in.
    Launcher.load();
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("script.sql", SqlLanguageDialect.EP.forDbms(Dbms.SQLITE), text).getNode();
    // Round-trip equality keeps offsets computed on the input text valid for the tree's nodes.
    assertEquals(text, root.getText());
    return root;
  }

  private static List<String> statements(ASTNode root) {
    List<String> statements = new ArrayList<>();
    // Only direct children of the root are tested, so statements nested in a trigger body are not
    // counted.
    for (ASTNode child = root.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType().toString().endsWith("_STATEMENT")) statements.add(child.getElementType().toString());
    }
    return statements;
  }

  private static List<String> errors(ASTNode root) {
    // Each error becomes "offset description", which lets one list comparison check both where and
    // what; a tree with no errors gives an empty list.
    return nodes(root, TokenType.ERROR_ELEMENT.toString()).stream()
      .map(error -> error.getStartOffset() + " " + ((PsiErrorElement)error.getPsi()).getErrorDescription()).toList();
  }

  private static List<String> texts(ASTNode root, String type) {
    return nodes(root, type).stream().map(ASTNode::getText).toList();
  }

  /**
   * Pre-order walk: a match is added before its descendants are searched, nested matches follow
   * their parent, and the starting node is never tested.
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
