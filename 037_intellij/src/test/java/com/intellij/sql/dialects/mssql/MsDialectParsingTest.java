/*
 * Parses T-SQL scripts through the dialect looked up for Dbms.MSSQL and checks the resulting
 * syntax tree. Each test gets its tree from parse, which also asserts that the tree's text equals
 * the input. The statements helper lists the element types of the root's direct children, while
 * texts and errors search the whole tree through the recursive nodes helper. Expected lists are in
 * document order, with outer nodes before the nodes inside them, because nodes visits a node
 * before its descendants.
 */
package com.intellij.sql.dialects.mssql;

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

/** T-SQL read by the dialect the start registers: tables with a foreign key, a join with calls, a batch with TRY/CATCH and GO, one syntax error. */
class MsDialectParsingTest {
  /**
   * This is a text block, so its common four-space indent is stripped: the CATCH clause text
   * asserted below keeps only the two extra spaces before PRINT. The incomplete last line produces
   * the single parse error.
   */
  private static final String SCRIPT = """
    CREATE TABLE dept (id INT IDENTITY(1, 1) NOT NULL PRIMARY KEY, name NVARCHAR(40) NOT NULL DEFAULT 'none');
    CREATE TABLE emp (id INT NOT NULL, dept_id INT NULL,
      CONSTRAINT fk_dept FOREIGN KEY (dept_id) REFERENCES dept (id) ON DELETE SET NULL)
    GO
    SELECT TOP 5 e.id, UPPER(d.name) AS dname FROM emp e LEFT OUTER JOIN [dept] d ON e.dept_id = d.id
      WHERE ISNULL(d.name, 'x') LIKE 'A%' ORDER BY 2
    BEGIN TRY
      DECLARE @n INT = 0
      SET @n += 1
      UPDATE emp SET dept_id = @n WHERE id = 1
    END TRY
    BEGIN CATCH
      PRINT ERROR_MESSAGE()
    END CATCH
    GO
    SELECT * FROM emp WHERE id = ;
    """;

  @Test
  void scriptGivesItsStatementsAndTheSyntaxError() throws Exception {
    Launcher.load();
    // Both lookups, by id string and by Dbms, must return the same MsDialect singleton that parse
    // later uses.
    assertSame(MsDialect.INSTANCE, SqlDialects.findDialectById("TSQL"));
    assertSame(MsDialect.INSTANCE, SqlLanguageDialect.EP.forDbms(Dbms.MSSQL));
    ASTNode root = parse(SCRIPT);
    // Only top-level statements count. The DECLARE, SET and UPDATE inside TRY/CATCH belong to the
    // one MSSQL_TRY_CATCH_STATEMENT, and the GO lines add no entry ending in _STATEMENT.
    assertEquals(List.of("SQL_CREATE_TABLE_STATEMENT", "SQL_CREATE_TABLE_STATEMENT", "SQL_SELECT_STATEMENT", "MSSQL_TRY_CATCH_STATEMENT",
                         "SQL_SELECT_STATEMENT"), statements(root));
    assertEquals(List.of("CONSTRAINT fk_dept FOREIGN KEY (dept_id) REFERENCES dept (id) ON DELETE SET NULL"),
                 texts(root, "SQL_FOREIGN_KEY_DEFINITION"));
    // IDENTITY(1, 1) is an identity clause rather than a function call, so it is absent from the
    // SQL_FUNCTION_CALL list two lines down.
    assertEquals(List.of("IDENTITY(1, 1)"), texts(root, "SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE"));
    assertEquals(List.of("emp e LEFT OUTER JOIN [dept] d ON e.dept_id = d.id"), texts(root, "SQL_JOIN_EXPRESSION"));
    assertEquals(List.of("UPPER(d.name)", "ISNULL(d.name, 'x')", "ERROR_MESSAGE()"), texts(root, "SQL_FUNCTION_CALL"));
    assertEquals(List.of("BEGIN CATCH\n  PRINT ERROR_MESSAGE()\nEND CATCH"), texts(root, "MSSQL_CATCH_CLAUSE"));
    // Of the three @n occurrences, the DECLARE one is the only definition; the other two are the
    // references counted two lines down.
    assertEquals(List.of("@n INT = 0"), texts(root, "SQL_VARIABLE_DEFINITION"));
    // SQL_SET_ASSIGNMENT covers both T-SQL's SET @n += 1 and the UPDATE's SET item, in script
    // order.
    assertEquals(List.of("@n += 1", "dept_id = @n"), texts(root, "SQL_SET_ASSIGNMENT"));
    assertEquals(List.of("@n", "@n"), texts(root, "SQL_VARIABLE_REFERENCE"));
    List<String> errors = errors(root);
    assertEquals(1, errors.size(), errors.toString());
    // The offset of "= ;" plus 2 is the offset of ';', where the missing expression is reported.
    // The int additions run before the string concatenation. Only the offset prefix and the
    // message suffix are checked.
    assertTrue(errors.get(0).startsWith(SCRIPT.indexOf("= ;") + 2 + " ") && errors.get(0).endsWith("<expression> expected, got ';'"), errors.get(0));
  }

  /** The given other-statement piece and the flow of control, procedures, views, indices and DML branches, from the root parser. */
  @Test
  void otherStatementsAndBatchStatements() throws Exception {
    ASTNode root = parse("""
      USE master
      SET NOCOUNT ON
      IF EXISTS (SELECT 1 FROM sys.tables WHERE name = 'emp') DROP TABLE IF EXISTS emp, dept ELSE PRINT 'none'
      WHILE @i < 10 BEGIN SET @i = @i + 1; IF @i = 5 BREAK ELSE CONTINUE END
      EXEC @rc = dbo.raise @pct = 5, @out = @x OUTPUT
      BACKUP DATABASE db1 TO DISK = 'c:\\b.bak'
      CREATE VIEW v AS SELECT a, b = c + 1 FROM t1 INNER JOIN t2 ON t1.id = t2.id
      CREATE UNIQUE NONCLUSTERED INDEX ix ON emp (name DESC, id)
      INSERT INTO emp (id, name) VALUES (1, N'x'), (2, 'y')
      DECLARE c CURSOR FAST_FORWARD FOR SELECT id FROM emp
      lbl: GOTO lbl
      THROW 51000, 'bad', 1
      KILL 53
      SELECT CAST(x AS DECIMAL(10, 2)), CASE WHEN a > 1 THEN 'a' ELSE 'b' END, LEFT(name, 2) FROM t ORDER BY 1 OFFSET 5 ROWS FETCH NEXT 10 ROWS ONLY
      GO
      CREATE OR ALTER PROCEDURE dbo.raise @pct INT = 5, @n INT OUTPUT AS
      BEGIN
        UPDATE emp SET id = id + @pct
        SELECT @n = @@ROWCOUNT
      END
      """);
    // There are fifteen top-level statements. The IF, SET, BREAK and CONTINUE inside WHILE and the
    // UPDATE and SELECT in the procedure body are not counted, because statements reads only the
    // root's children.
    assertEquals(List.of("SQL_USE_CATALOG_STATEMENT", "SQL_SET_STATEMENT", "SQL_IF_STATEMENT", "SQL_WHILE_LOOP_STATEMENT", "SQL_EXECUTE_STATEMENT",
                         "SQL_BACKUP_DATABASE_STATEMENT", "SQL_CREATE_VIEW_STATEMENT", "SQL_CREATE_INDEX_STATEMENT", "SQL_INSERT_STATEMENT",
                         "SQL_DECLARE_STATEMENT", "SQL_GOTO_STATEMENT", "SQL_THROW_STATEMENT", "MSSQL_KILL_STATEMENT", "SQL_SELECT_STATEMENT",
                         "SQL_CREATE_PROCEDURE_STATEMENT"), statements(root));
    assertEquals(List.of(), errors(root));
    // The OUTPUT marker stays part of the named parameter's text, as it does for the procedure
    // parameters checked below.
    assertEquals(List.of("@pct = 5", "@out = @x OUTPUT"), texts(root, "SQL_NAMED_PARAMETER_VALUE_EXPRESSION"));
    assertEquals(List.of("lbl:"), texts(root, "SQL_LABEL_DEFINITION"));
    // This uses contains rather than equals because the script holds other string literals. The N
    // prefix stays part of the literal's text.
    assertTrue(texts(root, "SQL_STRING_LITERAL").contains("N'x'"));
    assertEquals(List.of("@pct INT = 5", "@n INT OUTPUT"), texts(root, "SQL_PARAMETER_DEFINITION"));
    assertEquals(List.of("OFFSET 5 ROWS FETCH NEXT 10 ROWS ONLY"), texts(root, "SQL_LIMIT_CLAUSE"));
  }

  @Test
  void selectWithoutFromTakesWhereAndAVariableInAnExpression() throws Exception {
    ASTNode root = parse("SELECT @n + 1 WHERE @n > 0");
    assertEquals(List.of(), errors(root));
    assertEquals(List.of("WHERE @n > 0"), texts(root, "SQL_WHERE_CLAUSE"));
  }

  /**
   * Builds a file named script.sql from the text with the MSSQL dialect and returns its root.
   * Asserting equal text shows that the tree covers every character, including whitespace and any
   * erroneous part.
   */
  private static ASTNode parse(String text) throws Exception {
    Launcher.load();
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("script.sql", SqlLanguageDialect.EP.forDbms(Dbms.MSSQL), text).getNode();
    assertEquals(text, root.getText());
    return root;
  }

  /**
   * Reads only the root's direct children and keeps the element-type names ending in _STATEMENT.
   * Nested statements and other children such as whitespace are skipped.
   */
  private static List<String> statements(ASTNode root) {
    List<String> statements = new ArrayList<>();
    for (ASTNode child = root.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType().toString().endsWith("_STATEMENT")) statements.add(child.getElementType().toString());
    }
    return statements;
  }

  /**
   * Formats each error element as its start offset in the file, a space and its description, in
   * the order nodes finds them.
   */
  private static List<String> errors(ASTNode root) {
    return nodes(root, TokenType.ERROR_ELEMENT.toString()).stream()
      .map(error -> error.getStartOffset() + " " + ((PsiErrorElement)error.getPsi()).getErrorDescription()).toList();
  }

  private static List<String> texts(ASTNode root, String type) {
    return nodes(root, type).stream().map(ASTNode::getText).toList();
  }

  /**
   * Performs a depth-first, pre-order search. Each match is added before anything found beneath
   * it, and matches nested inside matches are kept too, so an outer call precedes the calls in its
   * arguments.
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
