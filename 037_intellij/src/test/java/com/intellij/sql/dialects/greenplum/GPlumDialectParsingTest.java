/*
 * Parses a fixed Greenplum script with the Greenplum dialect and checks the resulting tree. The
 * test confirms that the id lookup and the DBMS extension point return the same singleton, and
 * builds a PSI file in the default project. It then compares top-level statement kinds, several
 * node texts (some searched only inside one statement) and the one error. texts and nodes walk
 * depth first in text order.
 */
package com.intellij.sql.dialects.greenplum;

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

/** Greenplum SQL read by the dialect the start registers: its own COPY and ANALYZE, a join, an EXPLAIN and one syntax error. */
class GPlumDialectParsingTest {
  private static final String SCRIPT = """
    COPY sales (id, amount) FROM STDIN WITH CSV LOG ERRORS SEGMENT REJECT LIMIT 10 ROWS;
    ANALYZE ROOTPARTITION sales;
    SELECT s.id, upper(c.name) FROM sales s JOIN customers c ON s.cid = c.id WHERE s.amount::int > 10;
    EXPLAIN ANALYZE SELECT id FROM sales;
    SET search_path TO public, data;
    COPY sales TO ;
    """;

  @Test
  void scriptGivesItsStatementsAndTheSyntaxError() throws Exception {
    Launcher.load();
    SqlLanguageDialect dialect = SqlDialects.findDialectById("Greenplum");
    assertSame(GPlumDialect.INSTANCE, dialect);
    // The id lookup and the DBMS lookup must give the very same object, not two equal dialects.
    assertSame(dialect, SqlLanguageDialect.EP.forDbms(Dbms.GREENPLUM));
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("script.sql", dialect, SCRIPT).getNode();
    // Equal texts show that the tree keeps all input characters, so SCRIPT offsets can be compared
    // with node offsets.
    assertEquals(SCRIPT, root.getText());
    List<String> statements = new ArrayList<>();
    for (ASTNode child = root.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType().toString().endsWith("_STATEMENT")) statements.add(child.getElementType().toString());
    }
    assertEquals(List.of("SQL_COPY_STATEMENT", "SQL_ANALYZE_STATEMENT", "SQL_SELECT_STATEMENT", "SQL_EXPLAIN_STATEMENT",
                         "SQL_SET_STATEMENT", "SQL_COPY_STATEMENT"), statements);
    // Greenplum's own clauses: the COPY's error log, ANALYZE's root partition
    assertEquals(List.of("10"), texts(nodes(root, "SQL_COPY_STATEMENT").get(0), "SQL_NUMERIC_LITERAL"));
    // The table name after ROOTPARTITION is read as a partition reference.
    assertEquals(List.of("sales"), texts(root, "SQL_PARTITION_REFERENCE"));
    assertEquals(List.of("sales s JOIN customers c ON s.cid = c.id"), texts(root, "SQL_JOIN_EXPRESSION"));
    assertEquals(List.of("upper(c.name)"), texts(root, "SQL_FUNCTION_CALL"));
    // The PostgreSQL-style :: cast is a SQL_TYPE_CAST_EXPRESSION covering operand and type.
    assertEquals(List.of("s.amount::int"), texts(root, "SQL_TYPE_CAST_EXPRESSION"));
    // EXPLAIN holds PostgreSQL's query; the search path's names (DATA is a Greenplum keyword) are schemas
    assertEquals(List.of("SELECT id FROM sales"), texts(nodes(root, "SQL_EXPLAIN_STATEMENT").get(0), "SQL_SELECT_STATEMENT"));
    // Both names in the search path come back as schema references, in text order.
    assertEquals(List.of("public", "data"), texts(root, "SQL_SCHEMA_REFERENCE"));
    List<String> errors = new ArrayList<>();
    for (ASTNode error : nodes(root, TokenType.ERROR_ELEMENT.toString())) {
      errors.add(error.getStartOffset() + " " + ((PsiErrorElement)error.getPsi()).getErrorDescription());
    }
    // indexOf("TO ;") lands on the 'T' of the last COPY, and adding 3 skips "TO " to reach the ';'
    // where a target was due.
    assertEquals(List.of(SCRIPT.indexOf("TO ;") + 3 + " STDOUT, PROGRAM, <string> expected, got ';'"), errors);
  }

  private static List<String> texts(ASTNode root, String type) {
    return nodes(root, type).stream().map(ASTNode::getText).toList();
  }

  /**
   * Starts below the given node and never matches that node, which is why searching from the
   * EXPLAIN node finds its inner SELECT even though the top-level list shows only
   * SQL_EXPLAIN_STATEMENT.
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
