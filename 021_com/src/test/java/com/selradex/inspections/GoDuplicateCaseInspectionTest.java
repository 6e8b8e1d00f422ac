/*
 * Tests the duplicate-case inspection on a hand-built switch. Expr carries a fixed value and
 * constant flag, and Clause and Switch collect their typed children in tree order. The expected
 * lists show repeated constants reported as errors, and other repeats as weak warnings. Those
 * repeats match either by equal value or by text that differs only in spacing.
 */
package com.selradex.inspections;

import com.intellij.psi.PsiElement;
import com.selradex.StandInTree;
import com.selradex.psi.GoExprCaseClause;
import com.selradex.psi.GoExprSwitchStatement;
import com.selradex.psi.GoExpression;
import com.selradex.util.Value;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class GoDuplicateCaseInspectionTest {
  static class Expr extends StandInTree.Element implements GoExpression {
    /**
     * Null when the expression has no known value, as for the len calls.
     */
    private final Value<?> value;
    private final boolean constant;

    Expr(String text, Object value, boolean constant) {
      // Only non-null values are wrapped, so getValue gives null for unknowns rather than a Value
      // holding null.
      this.value = value == null ? null : new Value<>(value);
      this.constant = constant;
      with(text);
    }

    @Override
    public Value<?> getValue() {
      return value;
    }

    @Override
    public boolean isConstant() {
      return constant;
    }
  }

  static class Clause extends StandInTree.Element implements GoExprCaseClause {
    @Override
    public List<GoExpression> getExpressionList() {
      List<GoExpression> result = new ArrayList<>();
      // Only expression children count. The case keyword, commas and colon are text children and
      // are skipped.
      for (PsiElement child : getChildren()) if (child instanceof GoExpression) result.add((GoExpression)child);
      return result;
    }
  }

  static class Switch extends StandInTree.Element implements GoExprSwitchStatement {
    @Override
    public List<GoExprCaseClause> getExprCaseClauseList() {
      List<GoExprCaseClause> result = new ArrayList<>();
      for (PsiElement child : getChildren()) if (child instanceof GoExprCaseClause) result.add((GoExprCaseClause)child);
      return result;
    }
  }

  /** The job: the registered inspection reports equal constant cases as errors and other repeats as weak warnings, each once. */
  @Test
  void reportsDuplicateCases(@TempDir Path dir) throws Exception {
    // Clause two repeats the constant 1 from clause one. n and m share the value 5 but are not
    // constants, and the two len calls have no value and differ only in spacing. The 2 in clause
    // one is unique and is not reported.
    Switch statement = new Switch().with(
      new Clause().with("case ", new Expr("1", 1, true), ", ", new Expr("2", 2, true), ":"),
      new Clause().with("case ", new Expr("1", 1, true), ":"),
      new Clause().with("case ", new Expr("n", 5, false), ", ", new Expr("m", 5, false), ":"),
      new Clause().with("case ", new Expr("len(s)", null, false), ":"),
      new Clause().with("case ", new Expr("len( s )", null, false), ":"));
    List<String> problems = new InspectionRun(GoDuplicateCaseInspection.class, dir).visit(statement).problems();
    // Sorted, so the order in which problems are reported does not affect the check.
    problems.sort(null);
    assertEquals(List.of("1: GENERIC_ERROR_OR_WARNING: Duplicate case '1'",
                         "1: GENERIC_ERROR_OR_WARNING: Duplicate case '1'",
                         "len( s ): WEAK_WARNING: Duplicate case 'len( s )'",
                         "len(s): WEAK_WARNING: Duplicate case 'len(s)'",
                         "m: WEAK_WARNING: Duplicate case 'm'",
                         "n: WEAK_WARNING: Duplicate case 'n'"), problems);
  }

  /** The job: a value given in three clauses is reported once on each. */
  @Test
  void reportsAValueGivenThreeTimesOnceEach(@TempDir Path dir) throws Exception {
    Switch statement = new Switch().with(new Clause().with("case ", new Expr("1", 1, true), ":"),
      new Clause().with("case ", new Expr("1", 1, true), ":"), new Clause().with("case ", new Expr("1", 1, true), ":"));
    // The count is three, not six: each repeated case is reported once, however many others it
    // matches.
    assertEquals(3, new InspectionRun(GoDuplicateCaseInspection.class, dir).visit(statement).problems().size());
  }
}
