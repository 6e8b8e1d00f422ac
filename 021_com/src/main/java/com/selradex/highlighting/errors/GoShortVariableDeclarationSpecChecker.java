/*
 * Checks Go short variable declarations (:=), both standalone and, through the static
 * checkVarSpec, the := forms inside select receive cases. A declaration first goes through the
 * general variable spec rules and then must introduce at least one new variable. Standalone
 * declarations are also checked for names that resolve to constants. The no-new-variables error
 * covers all declared names and offers a fix that turns the statement into an assignment.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.inspections.GoInspectionUtil;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoShortVarDeclaration;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVarSpec;
import com.selradex.quickfix.GoReplaceWithAssignmentStatementQuickFix;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoShortVariableDeclarationSpecChecker extends GoSpecCheckerBase<GoShortVarDeclaration> {
  public GoShortVariableDeclarationSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  protected void check(@NotNull GoShortVarDeclaration shortVarDeclaration) {
    checkVarSpec(shortVarDeclaration, shortVarDeclaration.getDefinitionList(), shortVarDeclaration.getExpressionList(), myHolder);
    // This runs after the spec checks, so one declaration can get both a spec error and a constant
    // error.
    checkReassignmentOfConstant(shortVarDeclaration);
  }

  public static void checkVarSpec(@NotNull GoVarSpec varSpec,
                                  @NotNull List<GoVarDefinition> left,
                                  @NotNull List<GoExpression> right,
                                  @NotNull GoAnnotationHolder holder) {
    GoVariableDeclarationSpecChecker.checkVarSpec(varSpec, left, right, holder);
    checkNoNewVarsInShortVarDeclaration(varSpec, holder);
  }

  private void checkReassignmentOfConstant(@NotNull GoShortVarDeclaration shortVarDeclaration) {
    // Each declared name's reference is resolved. If it lands on a constant definition, the :=
    // would be reassigning that constant.
    shortVarDeclaration.getVarDefinitionList().forEach(varDefinition -> {
      PsiReference reference = varDefinition.getReference();
      PsiElement resolve = reference != null ? reference.resolve() : null;

      if (resolve instanceof GoConstDefinition) {
        myHolder.newErrorAnnotation(varDefinition, GoInspectionMessageWithI18n.message("go.error.annotator.cannot.reassign.a.constant")).create();
      }
    });
  }

  public static void checkNoNewVarsInShortVarDeclaration(@NotNull GoVarSpec varSpec, @NotNull GoAnnotationHolder holder) {
    List<GoVarDefinition> list = varSpec.getVarDefinitionList();
    GoVarDefinition first = ContainerUtil.getFirstItem(list);
    GoVarDefinition last = ContainerUtil.getLastItem(list);
    // Both are null only for an empty list, which has nothing to report.
    if (first == null || last == null) return;

    if (GoInspectionUtil.hasNoNewVariables(list)) {
      // For example, in "a, b := 1, 2" with a at offset 10 and b at offset 13 with length 1, the
      // range is 10 to 14, covering "a, b".
      TextRange range = TextRange.create(first.getTextOffset(), last.getTextOffset() + last.getTextLength());
      GoInspectionMessage message = GoInspectionMessageWithI18n.message("go.error.annotator.no.new.variables");
      // The quick fix is bound to the whole spec but uses the same range as the error.
      withQuickFix(holder.newErrorAnnotation(range, message), new GoReplaceWithAssignmentStatementQuickFix(), varSpec, range, message)
        .create();
    }
  }
}
