/*
 * Parses Oracle scripts, SQL*Plus commands included, with OraDialect and checks statement kinds,
 * node texts and error messages; it also checks implicit conversions in the dialect's type system.
 * Most tests build a file straight from OraDialect.INSTANCE through PsiFileFactory and read its
 * tree with the helpers. The statements helper covers the root's direct children, while texts and
 * errors cover the whole tree through the recursive nodes search. Errors are compared as "offset
 * description" strings, with offsets computed by indexOf on the script so they follow edits to it.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.database.Dbms;
import com.intellij.database.model.DataType;
import com.intellij.database.util.SqlDialects;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.TokenType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.IsExternal;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Oracle text read by the dialect the start registers: tables with a foreign key, an index, a join, calls, SQL*Plus commands, a
 * PL/SQL block and one syntax error; and the type system's implicit conversions.
 */
class OraDialectParsingTest {
  /**
   * Mixes SQL statements ended by ';', SQL*Plus lines without one, and a PL/SQL block closed by a
   * lone '/'. The incomplete last SELECT gives the one error.
   */
  private static final String SCRIPT = """
    CREATE TABLE dept (id NUMBER(10) PRIMARY KEY, name VARCHAR2(40 CHAR) NOT NULL);
    CREATE TABLE emp (id NUMBER(10), dept_id NUMBER(10), hired DATE DEFAULT SYSDATE,
      CONSTRAINT fk_dept FOREIGN KEY (dept_id) REFERENCES dept (id));
    CREATE UNIQUE INDEX emp_dept ON emp (dept_id);
    SELECT e.id, UPPER(d.name) FROM emp e LEFT OUTER JOIN dept d ON e.dept_id = d.id WHERE ROWNUM <= 5
      MINUS SELECT 1, 'x' FROM dual;
    set serveroutput on
    PROMPT loading emp, dept
    DESC emp
    BEGIN
      dbms_output.put_line(NVL(TO_CHAR(SYSDATE, 'YYYY'), 'none'));
    END;
    /
    EXEC dbms_output.put_line('x')
    SELECT * FROM emp WHERE id = ;
    """;

  @Test
  void scriptGivesItsStatementsCommandsAndTheSyntaxError() throws Exception {
    Launcher.load();
    // Both lookups must return the same instance that this file's trees are built with.
    assertSame(OraDialect.INSTANCE, SqlDialects.findDialectById("Oracle"));
    assertSame(OraDialect.INSTANCE, SqlLanguageDialect.EP.forDbms(Dbms.ORACLE));
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("script.sql", OraDialect.INSTANCE, SCRIPT).getNode();
    // Equal text shows that the tree covers every character of the script.
    assertEquals(SCRIPT, root.getText());
    // There are ten root-level statements. The '/' after the block adds no _STATEMENT child, and
    // the SQL*Plus lines come out as ORAP_ element types.
    assertEquals(List.of("SQL_CREATE_TABLE_STATEMENT", "SQL_CREATE_TABLE_STATEMENT", "SQL_CREATE_INDEX_STATEMENT", "SQL_SELECT_STATEMENT", "ORAP_SET_STATEMENT",
                         "ORAP_PROMT_STATEMENT", "ORAP_DESCRIBE_STATEMENT", "SQL_BLOCK_STATEMENT", "ORAP_EXECUTE_STATEMENT",
                         "SQL_SELECT_STATEMENT"), statements(root));
    // Only the first ORAP_SET_STATEMENT is checked, and its PSI must implement IsExternal.
    assertInstanceOf(IsExternal.class, nodes(root, "ORAP_SET_STATEMENT").get(0).getPsi());
    assertEquals(List.of("PROMPT loading emp, dept", "DESC emp"),
                 List.of(nodes(root, "ORAP_PROMT_STATEMENT").get(0).getText(), nodes(root, "ORAP_DESCRIBE_STATEMENT").get(0).getText()));
    assertEquals(List.of("CONSTRAINT fk_dept FOREIGN KEY (dept_id) REFERENCES dept (id)"), texts(root, "SQL_FOREIGN_KEY_DEFINITION"));
    // Five type elements appear in order: dept's NUMBER(10) and VARCHAR2(40 CHAR), then emp's two
    // NUMBER(10) and DATE. DEFAULT SYSDATE adds none.
    assertEquals(List.of("NUMBER(10)", "VARCHAR2(40 CHAR)", "NUMBER(10)", "NUMBER(10)", "DATE"), texts(root, "SQL_TYPE_ELEMENT"));
    assertEquals(List.of("emp e LEFT OUTER JOIN dept d ON e.dept_id = d.id"), texts(root, "SQL_JOIN_EXPRESSION"));
    // The pre-order search puts each call before the calls in its arguments: put_line, then NVL,
    // then TO_CHAR. The EXEC line's call comes last.
    assertEquals(List.of("UPPER(d.name)", "dbms_output.put_line(NVL(TO_CHAR(SYSDATE, 'YYYY'), 'none'))",
                         "NVL(TO_CHAR(SYSDATE, 'YYYY'), 'none')", "TO_CHAR(SYSDATE, 'YYYY')", "dbms_output.put_line('x')"),
                 texts(root, "SQL_FUNCTION_CALL"));
    // Exactly one query expression's text contains MINUS, the one spanning both SELECTs; the
    // operands inside it do not contain the word.
    assertEquals(1, nodes(root, "SQL_QUERY_EXPRESSION").stream().filter(query -> query.getText().contains(" MINUS ")).count());
    // indexOf("= ;") + 2 is the offset of ';'. The int addition happens before concatenation, so
    // the string reads as offset, space, message.
    assertEquals(List.of(SCRIPT.indexOf("= ;") + 2 + " expression expected, got ';'"), errors(root));
  }

  /** CAST, FOR UPDATE, FETCH FIRST and DROP INDEX read without errors; a lock clause without UPDATE and a misspelt DROP are still errors. */
  @Test
  void castLocksRowLimitsAndDropIndex() throws Exception {
    Launcher.load();
    String script = """
      select cast(x as number(10,2)) from t;
      select id from t for update;
      select id from t order by id fetch first 2 rows only;
      drop index t_idx;
      select id from t for;
      drop indx t_idx;
      """;
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("limits.sql", OraDialect.INSTANCE, script).getNode();
    // "for;" plus 3 lands on the ';' after FOR. The misspelt DROP is reported at 'drop' itself,
    // since no statement can start there.
    assertEquals(List.of(script.indexOf("for;") + 3 + " UPDATE expected, got ';'", script.indexOf("drop indx") + " statement expected, got 'drop'"),
                 errors(root));
    assertEquals(List.of("cast(x as number(10,2))"), texts(root, "SQL_TYPE_CAST_EXPRESSION"));
    // The failed lock clause still forms a node that holds just "for".
    assertEquals(List.of("for update", "for"), texts(root, "SQL_FOR_UPDATE_CLAUSE"));
    assertEquals(List.of("fetch first 2 rows only"), texts(root, "SQL_LIMIT_CLAUSE"));
    // Only the valid DROP INDEX yields an index reference.
    assertEquals(List.of("t_idx"), texts(root, "SQL_INDEX_REFERENCE"));
  }

  /**
   * Row limits after a table without ORDER BY, global temporary tables, interval literals, EXTRACT and NULLS FIRST read
   * without errors; FETCH and OFFSET not followed by their clause are aliases, and misspelt forms are still errors.
   */
  @Test
  void rowLimitsAfterTablesTemporaryTablesIntervalsAndExtract() throws Exception {
    Launcher.load();
    String script = """
      select id from t fetch first 2 rows only;
      select id from t offset 1 rows;
      CREATE GLOBAL TEMPORARY TABLE g (id number) ON COMMIT DELETE ROWS;
      select interval '1' day, extract(year from sysdate) from dual;
      select id from t order by id nulls first;
      select id from t fetch;
      select id from t fetch frist 2 rows only;
      CREATE GLOBAL TEMPORARY TABLE g2 (id number) ON COMIT DELETE ROWS;
      select interval '1' dy from dual;
      """;
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("gtt.sql", OraDialect.INSTANCE, script).getNode();
    // When "fetch" is not followed by FIRST, the statement ends and ';' is expected, so 'frist' is
    // reported. COMIT and the unknown interval field 'dy' are reported at their own offsets.
    assertEquals(List.of(script.indexOf("frist") + " ';' expected, got 'frist'", script.indexOf("COMIT") + " COMMIT expected, got 'COMIT'",
                         script.indexOf("dy from") + " YEAR, MONTH, DAY, HOUR, MINUTE or SECOND expected, got 'dy'"), errors(root));
    assertEquals(List.of("fetch first 2 rows only"), texts(root, "SQL_LIMIT_CLAUSE"));
    // OFFSET ... ROWS with no ORDER BY forms an offset clause of its own.
    assertEquals(List.of("offset 1 rows"), texts(root, "SQL_OFFSET_CLAUSE"));
    // Both bare "fetch" words become aliases of t: the one before ';' and the one before the
    // misspelt FIRST.
    assertEquals(List.of("t fetch", "t fetch"), texts(root, "SQL_AS_EXPRESSION"));
    // The misspelt ON COMIT still leaves a create table statement, so both count.
    assertEquals(2, texts(root, "SQL_CREATE_TABLE_STATEMENT").size());
    // The interval with the bad field keeps a node whose text runs on through "from dual".
    assertEquals(List.of("interval '1' day", "interval '1' dy from dual"), texts(root, "SQL_TYPE_CAST_EXPRESSION"));
    assertEquals(List.of("extract(year from sysdate)"), texts(root, "SQL_FUNCTION_CALL"));
  }

  /**
   * Window functions, IS [NOT] DISTINCT FROM, TRUNCATE TABLE, TRIM's keywords, MERGE, CONNECT BY ... START WITH, the outer
   * join's (+), WITHIN GROUP, TABLE(...) in FROM, ALTER TABLE's ADD (...), COMMENT ON and timestamp literals read without
   * errors; SUBSTRING's and POSITION's keyword forms (no Oracle's) and misspelt forms are still errors.
   */
  @Test
  void windowsMergeHierarchiesOuterJoinsAndComments() throws Exception {
    Launcher.load();
    String script = """
      select row_number() over (partition by a order by b) from t where a is not distinct from b;
      truncate table t;
      select trim(both 'x' from s), trim(s) from t;
      merge into t using s on (t.id = s.id) when matched then update set t.a = s.a when not matched then insert (id, a) values (s.id, s.a);
      select id from t connect by prior id = parent_id start with parent_id is null;
      select a.id from a, b where a.id = b.id(+);
      select listagg(name, ',') within group (order by name) from t;
      select * from table(f());
      alter table t add (c number);
      comment on table t is 'x';
      select timestamp '2024-01-01 10:00:00' from dual;
      select substring(s from 2 for 3) from t;
      truncate t;
      merge into t using s on (t.id = s.id) when matchd then update set t.a = s.a;
      select id from t connect prior id = parent_id;
      comment on table t iss 'x';
      """;
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("merge.sql", OraDialect.INSTANCE, script).getNode();
    // Errors come in script order. The SUBSTRING keyword form leaves ')' expected at FROM, and
    // TRUNCATE without TABLE is not a statement. The rest are reported at the misspelt keywords.
    assertEquals(List.of(script.indexOf("from 2") + " ')' expected, got 'from'", script.indexOf("truncate t;") + " statement expected, got 'truncate'",
                         script.indexOf("matchd") + " MATCHED expected, got 'matchd'", script.indexOf("prior id = parent_id;") + " BY expected, got 'prior'",
                         script.indexOf("iss") + " IS expected, got 'iss'"), errors(root));
    assertEquals(List.of("over (partition by a order by b)"), texts(root, "SQL_ANALYTIC_CLAUSE"));
    // Only TRUNCATE TABLE t forms a truncate statement; "truncate t" forms none.
    assertEquals(1, texts(root, "SQL_TRUNCATE_TABLE_STATEMENT").size());
    // The misspelt MERGE still counts as a merge statement. Below, CONNECT without BY and COMMENT
    // with 'iss' likewise still form their nodes.
    assertEquals(2, texts(root, "SQL_MERGE_STATEMENT").size());
    assertEquals(List.of("connect by prior id = parent_id start with parent_id is null", "connect prior id = parent_id"), texts(root, "SQL_HIERARCHICAL_QUERY_CLAUSE"));
    assertEquals(List.of("b.id(+)"), texts(root, "SQL_OUTER_JOIN_EXPRESSION"));
    assertEquals(List.of("table(f())"), texts(root, "SQL_TABLE_EXPRESSION"));
    assertEquals(2, texts(root, "SQL_COMMENT_STATEMENT").size());
    assertEquals(List.of("timestamp '2024-01-01 10:00:00'"), texts(root, "SQL_TIMESTAMP_LITERAL"));
  }

  /** A hierarchical query's ORDER SIBLINGS BY reads without errors; a misspelt SIBLINGS is still an error. */
  @Test
  void orderSiblingsBy() throws Exception {
    Launcher.load();
    String script = """
      select id from t start with parent_id is null connect by prior id = parent_id order siblings by name;
      select id from t connect by prior id = parent_id order sibling by name;
      """;
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("siblings.sql", OraDialect.INSTANCE, script).getNode();
    // The error falls on the misspelt word, where BY is expected, yet both ORDER clauses still
    // form nodes.
    assertEquals(List.of(script.indexOf("sibling by") + " BY expected, got 'sibling'"), errors(root));
    assertEquals(List.of("order siblings by name", "order sibling by name"), texts(root, "SQL_ORDER_BY_CLAUSE"));
  }

  @Test
  void implicitConversionsFollowTheTypeFamilies() {
    // Reaches the type system through the dialect registered for Dbms.ORACLE. The dialect is cast
    // to SqlLanguageDialectEx to get the type system, which is cast to OraTypeSystem to call
    // supportsImplicitConversion.
    OraTypeSystem types = (OraTypeSystem)((SqlLanguageDialectEx)SqlLanguageDialect.EP.forDbms(Dbms.ORACLE)).getTypeSystem();
    // The asserted pairs: lowercase varchar2 converts to NUMBER, BLOB to VARCHAR2 and NUMBER to
    // DATE do not, and the unfamiliar name MY_TYPE still converts to NUMBER.
    assertTrue(types.supportsImplicitConversion(type("varchar2"), type("NUMBER")));
    assertFalse(types.supportsImplicitConversion(type("blob"), type("VARCHAR2")));
    assertFalse(types.supportsImplicitConversion(type("NUMBER"), type("DATE")));
    assertTrue(types.supportsImplicitConversion(type("MY_TYPE"), type("NUMBER")));
  }

  /**
   * Builds a DataType that carries only the type name; the other arguments are null, false and 0.
   */
  private static DataType type(String name) {
    return new DataType(null, null, name, null, false, 0);
  }

  /**
   * Collects, in order, the element-type names of the root's direct children that end in
   * _STATEMENT. Nested statements are not visited.
   */
  private static List<String> statements(ASTNode root) {
    List<String> statements = new ArrayList<>();
    for (ASTNode child = root.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType().toString().endsWith("_STATEMENT")) statements.add(child.getElementType().toString());
    }
    return statements;
  }

  /**
   * Formats each error element as "offset description", with the offset counted from the file
   * start, in pre-order.
   */
  private static List<String> errors(ASTNode root) {
    return nodes(root, TokenType.ERROR_ELEMENT.toString()).stream()
      .map(error -> error.getStartOffset() + " " + ((PsiErrorElement)error.getPsi()).getErrorDescription()).toList();
  }

  private static List<String> texts(ASTNode root, String type) {
    return nodes(root, type).stream().map(ASTNode::getText).toList();
  }

  /**
   * Performs a recursive pre-order walk. A node is added before its matching descendants, and
   * nested matches of the same type are all kept.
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
