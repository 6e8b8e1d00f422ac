/*
 * Parses a Vertica script through the dialect found by id and checks the statement kinds, a
 * projection, a join, calls with a window and a cast, and one error. Launcher.load comes first, so
 * the id lookup and the lookup for Dbms.VERTICA can both return the registered singleton.
 * Statement kinds come from the root's direct children only. texts and nodes search the whole tree
 * depth-first, so each expected list is in document order.
 */
package com.intellij.sql.dialects.vertica;

import com.intellij.database.Dbms;
import com.intellij.database.util.SqlDialects;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.TokenType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Vertica text read by the dialect the start registers: tables with a foreign key, a projection, a join, calls and one syntax error. */
class VertDialectParsingTest {
  private static final String SCRIPT = """
    CREATE TABLE public.dept (id INT PRIMARY KEY, name VARCHAR(40) NOT NULL);
    CREATE TABLE emp (id IDENTITY, dept_id INT, pay NUMERIC(10, 2),
      CONSTRAINT fk_dept FOREIGN KEY (dept_id) REFERENCES public.dept (id));
    CREATE PROJECTION emp_p AS SELECT id, dept_id FROM emp ORDER BY id SEGMENTED BY HASH(id) ALL NODES;
    SELECT e.id, UPPER(d.name), SUM(e.pay) OVER (PARTITION BY d.id) FROM emp e JOIN public.dept d ON e.dept_id = d.id
      WHERE d.name ILIKE 'a%' AND e.pay::INT BETWEEN 1 AND 9;
    SELECT * FROM emp WHERE id = ;
    """;

  @Test
  void scriptGivesItsStatementsAndTheSyntaxError() throws Exception {
    Launcher.load();
    SqlLanguageDialect dialect = SqlDialects.findDialectById("Vertica");
    assertSame(VertDialect.INSTANCE, dialect);
    assertSame(dialect, SqlLanguageDialect.EP.forDbms(Dbms.VERTICA));
    PsiFile file = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("script.sql", dialect, SCRIPT);
    ASTNode root = file.getNode();
    // Round-trip equality shows that no text is dropped, so offsets computed on SCRIPT match those
    // in the tree.
    assertEquals(SCRIPT, root.getText());
    List<String> statements = new ArrayList<>();
    for (ASTNode child = root.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType().toString().endsWith("_STATEMENT")) statements.add(child.getElementType().toString());
    }
    // CREATE PROJECTION is its own statement kind, and the SEGMENTED BY and ALL NODES parts stay
    // inside it without any error.
    assertEquals(List.of("SQL_CREATE_TABLE_STATEMENT", "SQL_CREATE_TABLE_STATEMENT", "SQL_CREATE_PROJECTION_STATEMENT",
                         "SQL_SELECT_STATEMENT", "SQL_SELECT_STATEMENT"), statements);
    // the table's element list is read when first asked for
    assertEquals(List.of("CONSTRAINT fk_dept FOREIGN KEY (dept_id) REFERENCES public.dept (id)"), texts(root, "SQL_FOREIGN_KEY_DEFINITION"));
    // The projection's name gets its own reference node with a VERT_ prefix, unlike the shared
    // SQL_ element types checked elsewhere.
    assertEquals(List.of("emp_p"), texts(root, "VERT_PROJECTION_REFERENCE"));
    assertEquals(List.of("emp e JOIN public.dept d ON e.dept_id = d.id"), texts(root, "SQL_JOIN_EXPRESSION"));
    // In this dialect the :: cast parses as a function call node; the projection's HASH comes
    // first in document order and the cast in the WHERE clause comes last.
    assertEquals(List.of("HASH(id)", "UPPER(d.name)", "SUM(e.pay) OVER (PARTITION BY d.id)", "e.pay::INT"), texts(root, "SQL_FUNCTION_CALL"));
    // The cast binds tighter than BETWEEN, since the between node's text starts with the whole
    // cast.
    assertEquals(List.of("e.pay::INT BETWEEN 1 AND 9"), texts(root, "SQL_BETWEEN_EXPRESSION"));

    List<String> errors = new ArrayList<>();
    for (ASTNode error : nodes(root, TokenType.ERROR_ELEMENT.toString())) {
      errors.add(error.getStartOffset() + " " + ((PsiErrorElement)error.getPsi()).getErrorDescription());
    }
    // After a comparison operator this dialect also accepts a quantifier, so ALL, ANY and SOME
    // lead the expected list; the offset, two past "= ", is the semicolon's.
    assertEquals(List.of(SCRIPT.indexOf("= ;") + 2 + " ALL, ANY, SOME, <expression> expected, got ';'"), errors);
  }

  private static List<String> texts(ASTNode root, String type) {
    return nodes(root, type).stream().map(ASTNode::getText).toList();
  }

  /**
   * Pre-order walk: matches are added before their descendants are searched, nested matches are
   * included, and the starting node is never tested.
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
