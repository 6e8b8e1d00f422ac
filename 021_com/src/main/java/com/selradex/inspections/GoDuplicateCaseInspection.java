/*
 * Flags repeated values in Go expression switches and type switches. Each visit flattens the case
 * expressions or types of all clauses into one list and passes it to checkCollection. That method
 * compares pairs, rates each match as error or weak warning through getHighlightingType, and
 * reports both sides with a quick fix that navigates to the other occurrence. buildGoVisitor only
 * delegates to the public static newVisitor.
 */
package com.selradex.inspections;

import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoExprCaseClause;
import com.selradex.psi.GoExprSwitchStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeCaseClause;
import com.selradex.psi.GoTypeSwitchStatement;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.quickfix.GoNavigateToQuickFix;
import com.selradex.util.Value;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.psi.PsiElement;
import com.intellij.util.SmartList;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoDuplicateCaseInspection extends GoInspectionBase {
  @NotNull
  @Override
  protected GoVisitor buildGoVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return newVisitor(holder);
  }

  @Override
  protected boolean isLegacyErrorInspection() {
    return true;
  }

  @NotNull
  public static GoVisitor newVisitor(@NotNull GoProblemsHolder holder) {
    return new GoVisitor() {
      @Override
      public void visitExprSwitchStatement(@NotNull GoExprSwitchStatement o) {
        List<GoExpression> list = new SmartList<>();
        // Flattening across clauses means duplicates are found both inside one clause and between
        // different clauses.
        o.getExprCaseClauseList().forEach((GoExprCaseClause e) -> list.addAll(e.getExpressionList()));
        checkCollection(list);
      }

      @Override
      public void visitTypeSwitchStatement(@NotNull GoTypeSwitchStatement o) {
        List<GoType> types = new SmartList<>();
        for (GoTypeCaseClause clause : o.getTypeCaseClauseList()) {
          // A clause may list several types, and these are split into separate entries.
          types.addAll(GoTypeUtil.getListOfTypesFromTypeList(clause.getType()));
        }
        checkCollection(types);
      }

      private <T extends PsiElement> void checkCollection(List<T> list) {
        // Identity maps keep distinct PSI elements with equal text as separate keys; each maps an
        // element to the occurrence its quick fix points at.
        Map<T, T> errors = new IdentityHashMap<>();
        Map<T, T> warnings = new IdentityHashMap<>();
        for (int i = 0; i < list.size(); i++) {
          T l = list.get(i);
          if (l == null) continue;
          // The inner loop stops at the first later match. With equal constants [a, b, a', a'']:
          // i=0 links a'->a and a->a'; i=2 links a''->a' and keeps a'->a. All three get reported.
          for (int j = i + 1; j < list.size(); j++) {
            T r = list.get(j);
            // Identity comparison skips the same element listed twice as well as null entries.
            if (l == r || r == null) continue;
            ProblemHighlightType highlightType = getHighlightingType(l, r);
            if (highlightType != null) {
              if (highlightType == ProblemHighlightType.WEAK_WARNING) {
                // put overwrites the later element's link, while putIfAbsent keeps any link the
                // earlier element already has.
                warnings.put(r, l);
                warnings.putIfAbsent(l, r);
              }
              else {
                errors.put(r, l);
                errors.putIfAbsent(l, r);
              }
              break;
            }
          }
        }

        errors.forEach((e, dup) -> registerProblem(e, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, dup));
        // elements already reported as errors are not reported again as warnings
        warnings.keySet().removeAll(errors.keySet());
        warnings.forEach((e, dup) -> registerProblem(e, ProblemHighlightType.WEAK_WARNING, dup));
      }

      // The message shows the element's own text, and the quick fix navigates to the paired
      // duplicate.
      private void registerProblem(@NotNull PsiElement e, @NotNull ProblemHighlightType highlightType, @NotNull PsiElement duplicate) {
        holder.registerProblem(e,
                               message("go.inspection.problem.duplicate.case", e.getText()),
                               highlightType,
                               new GoNavigateToQuickFix(duplicate, GoBundle.message("go.terms.duplicated.case")));
      }

      @Nullable
      private <T> ProblemHighlightType getHighlightingType(T l, T r) {
        if (l instanceof GoType && r instanceof GoType) {
          // Types count as duplicates only when identical, and then always as errors.
          return GoTypeUtil.identical((GoType)l, (GoType)r, null) ? ProblemHighlightType.GENERIC_ERROR_OR_WARNING : null;
        }
        else if (l instanceof GoExpression && r instanceof GoExpression) {
          GoExpression left = (GoExpression)l;
          GoExpression right = (GoExpression)r;
          //noinspection ConstantConditions
          Value<?> value = left.getValue();
          // Equal computed values are an error only if both sides are constant; otherwise they
          // give a weak warning.
          if (value != null && value.equals(right.getValue())) {
            return left.isConstant() && right.isConstant() ? ProblemHighlightType.GENERIC_ERROR_OR_WARNING : ProblemHighlightType.WEAK_WARNING;
          }
          else if (GoExpressionUtil.identical(left, right)) {
            return ProblemHighlightType.WEAK_WARNING;
          }
        }
        // Mixed kinds (type against expression) or no match give null, meaning the pair is not a
        // duplicate.
        return null;
      }
    };
  }
}
