/*
 * Checks the Sybase dialect on a Transact-SQL script split by go lines, on its lexer alone, and on
 * a FOR XML clause. The script test finds the dialect by id, compares it with the one registered
 * for Dbms.SYBASE, parses the script and checks top-level statement kinds, nested nodes and the
 * single error. Statements here carry no semicolons, and the go lines appear in no statement list,
 * so they separate batches without counting as statements. collect walks depth-first into a list
 * the caller passes in, and texts maps its result to node text.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.database.Dbms;
import com.intellij.database.util.SqlDialects;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lexer.Lexer;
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

/** A Transact-SQL script read by the Sybase dialect the start registers: its batches, statements and one syntax error. */
class AseDialectParsingTest {
  private static final String SCRIPT = """
    create table dept (id int not null primary key, name varchar(30) null)
    create table emp (id int identity, dept_id int null,
      constraint fk_dept foreign key (dept_id) references dept (id))
    go
    select e.id, d.name from emp e join dept d on e.dept_id = d.id
    exec sp_helpindex @objname = 'emp'
    if @@rowcount = 0 print 'none' else begin select count(*) from emp end
    select * from emp where id =
    go
    while @i < 10 begin set @i = @i + 1 end
    """;

  @Test
  void scriptGivesItsStatementsAndTheSyntaxError() throws Exception {
    Launcher.load();
    SqlLanguageDialect dialect = SqlDialects.findDialectById("Sybase");
    assertSame(AseDialect.INSTANCE, dialect);
    assertSame(dialect, SqlLanguageDialect.EP.forDbms(Dbms.SYBASE));

    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("script.sql", dialect, SCRIPT).getNode();
    // Round-trip equality makes offsets taken from SCRIPT usable against the tree's error node.
    assertEquals(SCRIPT, root.getText());
    List<String> statements = new ArrayList<>();
    for (ASTNode child = root.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType().toString().endsWith("_STATEMENT")) statements.add(child.getElementType().toString());
    }
    // The if statement counts as one top-level statement although it holds print, begin and a
    // nested select; the while loop likewise holds its set.
    assertEquals(List.of("SQL_CREATE_TABLE_STATEMENT", "SQL_CREATE_TABLE_STATEMENT", "SQL_SELECT_STATEMENT", "SQL_EXECUTE_STATEMENT",
                         "SQL_IF_STATEMENT", "SQL_SELECT_STATEMENT", "SQL_WHILE_LOOP_STATEMENT"), statements);

    assertEquals(List.of("constraint fk_dept foreign key (dept_id) references dept (id)"), texts(root, "SQL_FOREIGN_KEY_DEFINITION"));
    assertEquals(List.of("emp e join dept d on e.dept_id = d.id"), texts(root, "SQL_JOIN_EXPRESSION"));
    // The assertion needs at least one function call earlier in document order and checks only the
    // second one, the count(*) in the else branch.
    assertEquals(List.of("count(*)"), texts(root, "SQL_FUNCTION_CALL").subList(1, 2));
    assertEquals(List.of("print 'none'"), texts(root, "SQL_PRINT_STATEMENT"));
    assertEquals(List.of("set @i = @i + 1"), texts(root, "SQL_SET_STATEMENT"));

    List<ASTNode> errors = new ArrayList<>();
    collect(root, TokenType.ERROR_ELEMENT.toString(), errors);
    assertEquals(1, errors.size());
    // The equals sign and the newline after it are two characters, so the offset is where go
    // starts: the unfinished comparison runs into the batch separator, which is reported as the
    // unexpected token.
    assertEquals(SCRIPT.indexOf("=\ngo") + 2, errors.get(0).getStartOffset());
    assertEquals("<expression> expected, got 'go'", ((PsiErrorElement)errors.get(0).getPsi()).getErrorDescription());
  }

  /** Variables and temporary tables are names, brackets quote a name; one left open runs to the end. */
  @Test
  void variablesTemporaryTablesAndBracketsAreNames() throws Exception {
    Launcher.load();
    // createLexer receives null for the project; the lexer runs on a plain string, with no file or
    // parser involved.
    Lexer lexer = LanguageParserDefinitions.INSTANCE.forLanguage(SqlDialects.findDialectById("Sybase")).createLexer(null);
    List<String> tokens = new ArrayList<>();
    lexer.start("@@rowcount [order id] #tmp @n [open");
    // getTokenType returns null past the end of the text, which ends the loop; whitespace tokens
    // are dropped, so the list holds only the five words.
    for (; lexer.getTokenType() != null; lexer.advance()) {
      if (lexer.getTokenType() != TokenType.WHITE_SPACE) tokens.add(lexer.getTokenType() + " " + lexer.getTokenText());
    }
    assertEquals(List.of("IDENT @@rowcount", "IDENT_DELIMITED [order id]", "IDENT #tmp", "IDENT @n", "UNCLOSED_TOKEN [open"), tokens);
  }

  @Test
  void selectTakesForXml() throws Exception {
    Launcher.load();
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("script.sql", SqlDialects.findDialectById("Sybase"), "select id from emp for xml").getNode();
    // Using texts with the error element type gives an empty list exactly when the tree has no
    // syntax errors.
    assertEquals(List.of(), texts(root, TokenType.ERROR_ELEMENT.toString()));
    assertEquals(List.of("for xml"), texts(root, "SQL_FOR_XML_CLAUSE"));
  }

  private static List<String> texts(ASTNode root, String type) {
    List<ASTNode> found = new ArrayList<>();
    collect(root, type, found);
    return found.stream().map(ASTNode::getText).toList();
  }

  /**
   * Pre-order: a match is added before its own children are searched, so nested matches follow
   * their parent, and the starting node is never tested.
   */
  private static void collect(ASTNode node, String type, List<ASTNode> into) {
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType().toString().equals(type)) into.add(child);
      collect(child, type, into);
    }
  }
}
