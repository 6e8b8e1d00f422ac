/*
 * Reports a goto whose label is on a later statement of the same block when a var declaration or
 * short variable declaration lies between the two. Only the first such statement is named in the
 * message.
 */
package com.selradex.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.*;
import com.intellij.psi.PsiElement;

import java.util.List;

/** Reports a goto that jumps forward over a variable declaration of its block to the label. */
public class GoJumpOverDeclarationInspection extends GoInspectionBase {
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
      public void visitGotoStatement(GoGotoStatement o) {
        super.visitGotoStatement(o);
        GoLabelRef label = o.getLabelRef();
        PsiElement definition = label == null ? null : label.resolve();
        PsiElement labeled = definition == null ? null : definition.getParent();
        // A label definition's parent is the labeled statement; gotos into or out of other blocks
        // are left alone.
        if (!(labeled instanceof GoLabeledStatement) || !(o.getParent() instanceof GoBlock) || labeled.getParent() != o.getParent()) return;
        List<GoStatement> statements = ((GoBlock)o.getParent()).getStatementList();
        int from = statements.indexOf(o);
        int to = statements.indexOf(labeled);
        // Only statements strictly between the two are checked. A goto at index 1 with its label
        // at index 4 checks 2 and 3, and a backward goto (to below from) checks nothing.
        for (int i = from + 1; i < to; i++) {
          GoStatement statement = statements.get(i);
          GoShortVarDeclaration shortDeclaration = statement instanceof GoSimpleStatement ? ((GoSimpleStatement)statement).getShortVarDeclaration() : null;
          if (statement.getVarDeclaration() != null || shortDeclaration != null) {
            holder.registerProblem(o, message("go.inspection.problem.jumps.over.declaration", code(label), code(statement)));
            return;
          }
        }
      }
    };
  }
}
