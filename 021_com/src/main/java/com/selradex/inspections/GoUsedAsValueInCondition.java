package com.selradex.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.*;

/** Reports an assignment or short variable declaration that stands where an if statement wants its condition: "if x = 1 {". */
public class GoUsedAsValueInCondition extends GoInspectionBase {
  @Override
  protected GoVisitor buildGoVisitor(GoProblemsHolder holder, LocalInspectionToolSession session) {
    return newVisitor(holder);
  }

  @Override
  protected boolean isLegacyErrorInspection() {
    return true;
  }

  public static GoVisitor newVisitor(GoProblemsHolder holder) {
    return new GoVisitor() {
      @Override
      public void visitIfStatement(GoIfStatement o) {
        GoStatement statement = o.getStatement();
        // With a semicolon the statement is the if's init statement, which may be any simple statement.
        if (statement == null || o.getSemicolon() != null || o.getExpression() != null) return;
        boolean assignment = statement instanceof GoAssignmentStatement
                             || statement instanceof GoSimpleStatement && ((GoSimpleStatement)statement).getShortVarDeclaration() != null;
        if (assignment) holder.registerProblem(statement, message("go.inspection.problem.used.as.value", code(statement)));
      }
    };
  }
}
