/*
 * Parses a Redshift script through the dialect found by id and checks the resulting tree. It
 * checks that the full text is kept, that the join is recognised, that the first struct type
 * exposes its nested column definitions and that the malformed struct member gives exactly one
 * error. Launcher.load runs first, so that looking the dialect up by id and by Dbms can both
 * return the registered singleton. The helpers texts and nodes walk the AST depth-first, so
 * expected lists follow document order with enclosing nodes before the nodes inside them.
 */
package com.intellij.sql.dialects.redshift;

import com.intellij.database.Dbms;
import com.intellij.database.util.SqlDialects;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.TokenType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.redshift.psi.RsStructTypeElement;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Redshift text read by the dialect the start registers: a struct column's type, a join and one syntax error. */
class RsDialectParsingTest {
  private static final String SCRIPT = """
    CREATE TABLE sales (id integer, buyer struct<name:varchar(20), address:struct<city:varchar(30)>>);
    SELECT s.id, upper(u.name) FROM sales s JOIN users u ON s.id = u.id;
    CREATE TABLE bad (tags struct<name varchar(20)>);
    """;

  @Test
  void structTypeGivesItsMembersAndTheSyntaxError() throws Exception {
    Launcher.load();
    SqlLanguageDialect dialect = SqlDialects.findDialectById("Redshift");
    assertSame(RsDialect.INSTANCE, dialect);
    assertSame(dialect, SqlLanguageDialect.EP.forDbms(Dbms.REDSHIFT));
    PsiFile file = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject()).createFileFromText("script.sql", dialect, SCRIPT);
    ASTNode root = file.getNode();
    // Equality with SCRIPT shows that the parser keeps every character, whitespace included, so
    // offsets taken from SCRIPT match offsets in the tree.
    assertEquals(SCRIPT, root.getText());
    assertEquals(List.of("sales s JOIN users u ON s.id = u.id"), texts(root, "SQL_JOIN_EXPRESSION"));
    // findChildOfType returns the first match in tree order, which is the outer struct of the
    // sales table rather than its nested struct or the struct in the bad table.
    RsStructTypeElement struct = PsiTreeUtil.findChildOfType(file, RsStructTypeElement.class);
    assertEquals("struct<name:varchar(20), address:struct<city:varchar(30)>>", struct.getText());
    // its members are plain nodes (the code model's column definitions are stub-based, their stub types in no file): no arguments
    assertEquals("struct", struct.getDataType().typeName);
    // The search starts at the struct's own node, so the table's id column is not found; city
    // comes after address because the walk also descends into matched nodes.
    assertEquals(List.of("name:varchar(20)", "address:struct<city:varchar(30)>", "city:varchar(30)"), texts(struct.getNode(), "SQL_COLUMN_DEFINITION"));
    List<String> errors = new ArrayList<>();
    for (ASTNode error : nodes(root, TokenType.ERROR_ELEMENT.toString())) {
      errors.add(error.getStartOffset() + " " + ((PsiErrorElement)error.getPsi()).getErrorDescription());
    }
    // "name " is five characters, so indexOf plus 5 lands on varchar, where the parser wanted a
    // colon.
    assertEquals(List.of(SCRIPT.indexOf("name varchar") + 5 + " ':' expected, got 'varchar'"), errors);
  }

  private static List<String> texts(ASTNode root, String type) {
    return nodes(root, type).stream().map(ASTNode::getText).toList();
  }

  /**
   * Pre-order walk over children: a matching node is added before its descendants are searched,
   * descendants of matches are searched too, and the starting node itself is never tested.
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
