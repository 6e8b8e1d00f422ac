/*
 * Checks the ClickHouse dialect that loading registers. Lookups by id and by Dbms must give the
 * same instance, and the script parsed with it must keep its text exactly. Statement types come
 * from the file's direct children. Column and index definitions, clauses, joins, calls and binary
 * expressions are collected anywhere in the tree by the pre-order nodes/texts helpers. Error
 * elements are formatted as offset and message. A second test checks that LOCAL is taken as a join
 * word and that NULLS FIRST/LAST parse without errors.
 */
package com.intellij.sql.dialects.clickhouse;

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

/** ClickHouse text read by the dialect the start registers: a MergeTree table, a join, calls and one syntax error. */
class CHouseDialectParsingTest {
  /**
   * The last statement, "WHERE id = ;", has no right operand and is the only error. The other
   * three statements exercise the type wrappers, the codec, the index, the engine clauses and the
   * join words.
   */
  private static final String SCRIPT = """
    CREATE TABLE IF NOT EXISTS db.hits (id UInt64, url String DEFAULT '', tags Array(LowCardinality(String)),
      at DateTime('UTC') CODEC(Delta, ZSTD), price Decimal(10, 2), INDEX ix url TYPE bloom_filter(0.01) GRANULARITY 4)
      ENGINE = MergeTree PARTITION BY toYYYYMM(at) ORDER BY (id, at) SETTINGS index_granularity = 8192;
    SELECT h.id, count(DISTINCT u.name) AS n, quantile(0.9)(h.price) FROM db.hits AS h FINAL
      GLOBAL ANY LEFT JOIN users u ON h.id = u.id ARRAY JOIN h.tags AS tag
      WHERE h.url LIKE '%x%' AND h.id NOT IN (1, 2) GROUP BY h.id ORDER BY n DESC LIMIT 10 FORMAT JSON;
    INSERT INTO db.hits (id, url) VALUES (1, 'a'), (2, 'b');
    SELECT * FROM db.hits WHERE id = ;
    """;

  @Test
  void scriptGivesItsStatementsAndTheSyntaxError() throws Exception {
    Launcher.load();
    assertSame(CHouseDialect.INSTANCE, SqlDialects.findDialectById("ClickHouse"));
    assertSame(CHouseDialect.INSTANCE, SqlLanguageDialect.EP.forDbms(Dbms.CLICKHOUSE));
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("script.sql", SqlLanguageDialect.EP.forDbms(Dbms.CLICKHOUSE), SCRIPT).getNode();
    assertEquals(SCRIPT, root.getText());
    List<String> statements = new ArrayList<>();
    for (ASTNode child = root.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType().toString().endsWith("_STATEMENT")) statements.add(child.getElementType().toString());
    }
    assertEquals(List.of("SQL_CREATE_TABLE_STATEMENT", "SQL_SELECT_STATEMENT", "SQL_INSERT_STATEMENT", "SQL_SELECT_STATEMENT"), statements);
    // the table's element list is read when first asked for
    assertEquals(List.of("id", "url", "tags", "at", "price"), texts(root, "SQL_COLUMN_DEFINITION").stream().map(t -> t.split(" ")[0]).toList());
    assertEquals(List.of("INDEX ix url TYPE bloom_filter(0.01) GRANULARITY 4"), texts(root, "SQL_INDEX_DEFINITION"));
    // The table's sorting key and the query's ORDER BY are both order-by clauses, listed in
    // document order.
    assertEquals(List.of("ORDER BY (id, at)", "ORDER BY n DESC"), texts(root, "SQL_ORDER_BY_CLAUSE"));
    assertEquals(List.of("SETTINGS index_granularity = 8192"), texts(root, "SQL_GENERIC_SETTINGS_CLAUSE"));
    // ARRAY JOIN wraps the GLOBAL ANY LEFT JOIN, and pre-order lists the wrapper first. "\n  "
    // appears in both because the text block keeps two spaces of the continuation line's extra
    // indent.
    assertEquals(List.of("db.hits AS h FINAL\n  GLOBAL ANY LEFT JOIN users u ON h.id = u.id ARRAY JOIN h.tags AS tag",
                         "db.hits AS h FINAL\n  GLOBAL ANY LEFT JOIN users u ON h.id = u.id"), texts(root, "SQL_JOIN_EXPRESSION"));
    // quantile(0.9)(h.price) is one call node covering both argument lists; toYYYYMM(at) comes
    // first because the CREATE precedes the SELECT.
    assertEquals(List.of("toYYYYMM(at)", "count(DISTINCT u.name)", "quantile(0.9)(h.price)"), texts(root, "SQL_FUNCTION_CALL"));
    // NOT IN binds tighter than AND
    assertEquals(List.of("h.url LIKE '%x%' AND h.id NOT IN (1, 2)", "h.id NOT IN (1, 2)"),
                 texts(root, "SQL_BINARY_EXPRESSION").stream().filter(t -> t.contains(" IN ")).toList());
    List<String> errors = nodes(root, TokenType.ERROR_ELEMENT.toString()).stream()
      .map(error -> error.getStartOffset() + " " + ((PsiErrorElement)error.getPsi()).getErrorDescription()).toList();
    // The offset is that of the ';', two characters past the start of "= ;". Here the expected
    // list holds only <expression>.
    assertEquals(List.of(SCRIPT.indexOf("= ;") + 2 + " <expression> expected, got ';'"), errors);
  }

  /** LOCAL before JOIN is a join word, not the table's alias; NULLS FIRST|LAST end an ORDER BY item. */
  @Test
  void localJoinAndNullsOrder() throws Exception {
    Launcher.load();
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject()).createFileFromText("q.sql", CHouseDialect.INSTANCE,
      "SELECT a FROM t1 LOCAL JOIN t2 ON t1.id = t2.id ORDER BY a DESC NULLS FIRST, b NULLS LAST;").getNode();
    // An empty list means no FROM alias definition exists at all, so neither t1 nor t2 took LOCAL
    // as an alias.
    assertEquals(List.of(), texts(root, "SQL_FROM_ALIAS_DEFINITION"));
    assertEquals(List.of(), nodes(root, TokenType.ERROR_ELEMENT.toString()).stream().map(ASTNode::getText).toList());
  }

  /**
   * Texts of every node of the given type, in pre-order.
   */
  private static List<String> texts(ASTNode root, String type) {
    return nodes(root, type).stream().map(ASTNode::getText).toList();
  }

  /**
   * Recursive pre-order search by element type string, descending into matches too, so an outer
   * node comes before a nested one of the same type.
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
