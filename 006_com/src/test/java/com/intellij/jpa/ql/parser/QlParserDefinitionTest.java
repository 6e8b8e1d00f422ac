/*
 * Parses query text in the JPQL, HQL and EJBQL dialects through the project's file factory and
 * inspects the PSI trees that result. The parser definitions are registered once, when all tests
 * start. Two helpers do the work: one creates a query file in the given language, and the other
 * collects the descriptions of its error elements. The tests check valid queries, alias and
 * parameter resolution, operator lookup for numbered parameters, and error recovery.
 */
package com.intellij.jpa.ql.parser;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlInputParameter;
import com.intellij.jpa.ql.psi.QlRecursiveVisitor;
import com.intellij.jpa.ql.psi.QlUpdateStatement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/** Queries parsed by the registered parser definitions of the query languages, as the host parses a file's text. */
class QlParserDefinitionTest {
  /**
   * Loads the host once for every test in the class, so the factory below finds the registered
   * parser definitions.
   */
  @BeforeAll
  static void start() throws Exception {
    Launcher.load();
  }

  /**
   * The cast relies on the registered definition creating a QlFile for each of these languages.
   */
  private static QlFile parse(JpqlLanguage language, String text) {
    return (QlFile)PsiFileFactory.getInstance(Registry.project()).createFileFromText("query", language, text);
  }

  /**
   * Visits the whole tree and keeps the errors in document order, so an empty list means the parse
   * had no errors.
   */
  private static List<String> errors(QlFile file) {
    List<String> errors = new ArrayList<>();
    file.accept(new QlRecursiveVisitor() {
      @Override
      public void visitErrorElement(PsiErrorElement element) {
        errors.add(element.getErrorDescription());
      }
    });
    return errors;
  }

  @Test
  void parsesQueriesOfTheDialects() {
    QlFile select = parse(JpqlLanguage.JPQL, "SELECT e.name, COUNT(p) FROM Employee e JOIN e.projects p " +
                                             "WHERE e.salary > :min AND e.name LIKE 'A%' GROUP BY e.name ORDER BY e.name DESC");
    assertEquals(List.of(), errors(select));
    assertNotNull(select.getQuery().getSelectClause());
    // The FROM clause defines two aliases: e, on Employee, and p, on the join over e.projects.
    assertEquals(List.of("e", "p"), PsiTreeUtil.findChildrenOfType(select.getQuery().getFromClause(), QlAliasDefinition.class).stream()
      .map(QlAliasDefinition::getName).toList());
    QlInputParameter parameter = PsiTreeUtil.findChildOfType(select, QlInputParameter.class);
    // The named parameter :min is declared once under the key "min", and the parameter's reference
    // resolves to that declaration.
    assertEquals(Set.of("min"), select.getParameterDeclarations().keySet());
    assertEquals(select.getParameterDeclarations().get("min"), parameter.getReference().resolve());

    QlFile update = parse(JpqlLanguage.JPQL, "UPDATE Employee e SET e.salary = e.salary * 2 WHERE e.id IN (1, 2, 3)");
    assertEquals(List.of(), errors(update));
    // The first child of an UPDATE query's file is the update statement itself.
    assertInstanceOf(QlUpdateStatement.class, update.getFirstChild());

    // HQL takes a query of its FROM clause alone; JPA QL does not
    assertEquals(List.of(), errors(parse(JpqlLanguage.HQL, "from Employee e where e.name is not null")));
    // The same text in JPQL fails at its first token, because a statement must open with a keyword
    // such as SELECT.
    assertEquals(List.of("<statement> expected, got 'from'"), errors(parse(JpqlLanguage.JPQL, "from Employee e where e.name is not null")));
  }

  /** What the finder generator reads of a query: its numbered parameters and the operators they are operands of. */
  @Test
  void givesNumberedParametersAndTheirOperators() {
    QlFile file = parse(JpqlLanguage.EJBQL, "SELECT OBJECT(o) FROM Order o WHERE o.total > ?2 AND o.name = ?1");
    List<String> found = new ArrayList<>();
    file.accept(new QlRecursiveVisitor() {
      @Override
      public void visitInputParameter(QlInputParameter o) {
        // Records each parameter's number with the operator of its parent expression, for example
        // ?2 in "o.total > ?2" gives "2 >".
        found.add(o.getNumber().getText() + " " + ((com.intellij.jpa.ql.psi.QlExpression)o.getParent()).getOperator());
      }
    });
    // The order is the order in the text, not the parameter numbers, so ?2 comes before ?1.
    assertEquals(List.of("2 >", "1 ="), found);
    // OBJECT(o) has no operator, so getOperator returns null.
    assertNull(file.getQuery().getSelectClause().getExpressionList().get(0).getOperator());
  }

  @Test
  void reportsTheSyntaxError() {
    QlFile file = parse(JpqlLanguage.JPQL, "SELECT e FROM Employee e WHERE e.salary > ORDER BY e.name");
    // ">" has no right operand, so the parser expects a quantifier or an expression and finds
    // ORDER instead.
    assertEquals(List.of("ALL, ANY, SOME, <expression> expected, got 'ORDER'"), errors(file));
    // The parser recovers from the error, so the FROM clause before it is still built.
    assertNotNull(file.getQuery().getFromClause());
  }
}
