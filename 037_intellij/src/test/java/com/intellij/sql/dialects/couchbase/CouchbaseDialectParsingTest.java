/*
 * Checks the Couchbase query dialect that loading registers. The id lookup must equal the lookup
 * by Dbms, and the script parsed with it must keep its text exactly. Statement types come from the
 * file's direct children. Joins, calls, the unnested path, the NOT LIKE operator and the object
 * literal are found anywhere in the tree by the pre-order nodes/texts helpers. Error elements are
 * formatted as offset and message. A second test checks operators inside array literal items.
 */
package com.intellij.sql.dialects.couchbase;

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

/** N1QL text read by the dialect the start registers: an index, a join with calls and UNNEST, an UPSERT and one syntax error. */
class CouchbaseDialectParsingTest {
  /**
   * String values are in double quotes, the keyspace name with a hyphen is in backticks, and the
   * last statement, "WHERE city = ;", is the only error.
   */
  private static final String SCRIPT = """
    CREATE INDEX idx_city ON `travel-sample`(city, name) WHERE type == "hotel" USING GSI;
    SELECT h.name, UPPER(a.city), COUNT(*) FROM hotels h JOIN airports a ON h.city = a.city UNNEST h.reviews r
      WHERE r.score >= 3 AND h.name NOT LIKE "A%";
    UPSERT INTO hotels (KEY, VALUE) VALUES ("h1", {"name": "Inn", "stars": 4}) RETURNING META().id;
    SELECT * FROM hotels WHERE city = ;
    """;

  @Test
  void scriptGivesItsStatementsAndTheSyntaxError() throws Exception {
    Launcher.load();
    SqlLanguageDialect dialect = SqlDialects.findDialectById("Couchbase");
    assertSame(CouchbaseDialect.INSTANCE, dialect);
    assertSame(dialect, SqlLanguageDialect.EP.forDbms(Dbms.COUCHBASE_QUERY));
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("script.sql", dialect, SCRIPT).getNode();
    assertEquals(SCRIPT, root.getText());
    List<String> statements = new ArrayList<>();
    for (ASTNode child = root.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType().toString().endsWith("_STATEMENT")) statements.add(child.getElementType().toString());
    }
    // UPSERT INTO is reported as an insert statement.
    assertEquals(List.of("SQL_CREATE_INDEX_STATEMENT", "SQL_SELECT_STATEMENT", "SQL_INSERT_STATEMENT", "SQL_SELECT_STATEMENT"), statements);
    // UNNEST wraps the JOIN, so the outer expression comes first in pre-order.
    assertEquals(List.of("hotels h JOIN airports a ON h.city = a.city UNNEST h.reviews r", "hotels h JOIN airports a ON h.city = a.city"),
                 texts(root, "SQL_JOIN_EXPRESSION"));
    // META() is found inside the UPSERT's RETURNING clause.
    assertEquals(List.of("UPPER(a.city)", "COUNT(*)", "META()"), texts(root, "SQL_FUNCTION_CALL"));
    // after UNNEST the item is a path into the row, not a keyspace
    ASTNode unnested = nodes(root, "SQL_TABLE_ALIAS_DEFINITION").get(2).getFirstChildNode();
    // The alias definitions in order are hotels h, airports a and h.reviews r, so index 2 is the
    // unnested item; its first child must be a column reference, not a table reference.
    assertEquals("SQL_COLUMN_REFERENCE h.reviews", unnested.getElementType() + " " + unnested.getText());
    // NOT LIKE is a single generic element and the only one in the script.
    assertEquals(List.of("NOT LIKE"), texts(root, "SQL_GENERIC_ELEMENT"));
    // The JSON-style object in VALUES is parsed as a map literal and keeps its text exactly.
    assertEquals(List.of("{\"name\": \"Inn\", \"stars\": 4}"), texts(root, "SQL_MAP_LITERAL"));

    List<String> errors = new ArrayList<>();
    for (ASTNode error : nodes(root, TokenType.ERROR_ELEMENT.toString())) {
      errors.add(error.getStartOffset() + " " + ((PsiErrorElement)error.getPsi()).getErrorDescription());
    }
    // The error sits on the ';', two characters past where "= ;" starts.
    assertEquals(List.of(SCRIPT.indexOf("= ;") + 2 + " <expression> expected, got ';'"), errors);
  }

  /** An array literal's items take every operator. */
  @Test
  void arrayItemsWithOperators() throws Exception {
    Launcher.load();
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject()).createFileFromText("q.sql", CouchbaseDialect.INSTANCE,
      "SELECT [a + 1, b = 2 OR c] FROM t;").getNode();
    // The whole bracketed list is one array literal, including the item "b = 2 OR c".
    assertEquals(List.of("[a + 1, b = 2 OR c]"), texts(root, "SQL_ARRAY_LITERAL"));
    assertEquals(List.of(), nodes(root, TokenType.ERROR_ELEMENT.toString()).stream().map(ASTNode::getText).toList());
  }

  /**
   * Texts of every node of the given type, in pre-order.
   */
  private static List<String> texts(ASTNode root, String type) {
    return nodes(root, type).stream().map(ASTNode::getText).toList();
  }

  /**
   * Recursive pre-order search by element type string, descending into matching nodes as well.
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
