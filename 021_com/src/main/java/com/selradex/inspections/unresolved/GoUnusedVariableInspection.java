/*
 * Flags local variables that have no references in their use scope, and offers to rename them to
 * the blank identifier. Var specs and short variable declarations both reach the same check, since
 * a GoShortVarDeclaration is passed where a GoVarSpec is expected; constant specs are filtered out
 * by the instanceof test. Each named definition is searched on its own, so in a, b := f() only a
 * definition with no references is flagged.
 */
package com.selradex.inspections.unresolved;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.*;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.psi.util.PsiTreeUtil;
import com.selradex.quickfix.GoRenameToBlankQuickFix;

/** Reports a local variable that nothing reads, with the fix that renames it to the blank identifier. */
public class GoUnusedVariableInspection extends GoInspectionBase {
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
      public void visitVarOrConstSpec(GoVarOrConstSpec o) {
        if (o instanceof GoVarSpec) check((GoVarSpec)o);
      }

      @Override
      public void visitShortVarDeclaration(GoShortVarDeclaration o) {
        check(o);
      }

      private void check(GoVarSpec spec) {
        // Package variables may be used from other files; only the variables of a function's block are checked.
        if (PsiTreeUtil.getParentOfType(spec, GoBlock.class) == null) return;
        for (GoVarDefinition definition : spec.getVarDefinitionList()) {
          // Blank definitions and definitions without an identifier are skipped; the latter have
          // nothing to highlight.
          if (definition.isBlank() || definition.getIdentifier() == null) continue;
          // findFirst stops at the first reference found, and a null result means there is no
          // reference anywhere in the definition's use scope.
          if (GoReferencesSearch.search(definition, definition.getUseScope()).findFirst() == null) {
            holder.registerProblem(definition.getIdentifier(), message("go.inspection.problem.unused.variable", code(definition.getName())),
                                   ProblemHighlightType.LIKE_UNUSED_SYMBOL, new GoRenameToBlankQuickFix(definition));
          }
        }
      }
    };
  }
}
