package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoCaseClause;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoIndexOrSliceExpr;
import com.selradex.psi.impl.GoExpressionUtil;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixAsIntentionAdapter;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The checks and fix wiring that several spec checkers share. */
public final class GoSpecCheckerUtil {
  private GoSpecCheckerUtil() {
  }

  @NotNull
  public static AnnotationBuilder withQuickFix(@NotNull AnnotationBuilder annotation, @NotNull LocalQuickFix fix, @NotNull PsiElement element,
                                        @NotNull GoInspectionMessage message) {
    return withQuickFix(annotation, fix, element, element.getTextRange(), message);
  }

  /** Adds the fix to the annotation, as an intention that applies it to a problem on the range of the element. */
  @NotNull
  public static AnnotationBuilder withQuickFix(@NotNull AnnotationBuilder annotation, @NotNull LocalQuickFix fix, @NotNull PsiElement element,
                                        @NotNull TextRange range, @NotNull GoInspectionMessage message) {
    if (fix instanceof IntentionAction) return annotation.withFix((IntentionAction)fix);
    ProblemDescriptor descriptor = InspectionManager.getInstance(element.getProject())
      .createProblemDescriptor(element, range.shiftLeft(element.getTextRange().getStartOffset()), message.toString(),
                               ProblemHighlightType.GENERIC_ERROR_OR_WARNING, true, fix);
    return annotation.withFix(new LocalQuickFixAsIntentionAdapter(fix, descriptor));
  }

  /**
   * Reports each left-hand expression that cannot be assigned to: only the blank identifier, variables, pointer
   * indirections, fields and index expressions can. True when all can.
   */
  static boolean checkLeftHandSideOfAssignment(@NotNull List<? extends GoExpression> expressions, @NotNull GoAnnotationHolder holder) {
    boolean valid = true;
    for (GoExpression expression : expressions) {
      if (expression == null || "_".equals(expression.getText()) || GoExpressionUtil.isAddressable(expression)
          || expression.unwrapParentheses() instanceof GoIndexOrSliceExpr) {
        continue;
      }
      holder.newErrorAnnotation(expression, GoInspectionMessageWithI18n.message("go.error.annotator.cannot.assign.to", expression.getText()))
        .create();
      valid = false;
    }
    return valid;
  }

  /**
   * Reports a different number of names and values. No values (a declaration with a type) and one call on the right
   * (which may give several values) are not counted.
   */
  static void checkAssignmentCountMismatch(@NotNull PsiElement element, @NotNull List<? extends PsiElement> left,
                                           @NotNull List<? extends GoExpression> right, @NotNull GoAnnotationHolder holder) {
    if (right.isEmpty() || right.size() == 1 && right.get(0) instanceof GoCallExpr || left.size() == right.size()) return;
    holder.newErrorAnnotation(element, GoInspectionMessageWithI18n.message("go.error.annotator.assignment.count.mismatch", left.size(),
                                                                           right.size())).create();
  }

  /** Reports the default of each clause after the first that has one. */
  static void reportMultipleDefaults(@NotNull String statement, @NotNull List<? extends GoCaseClause> clauses,
                                     @NotNull GoAnnotationHolder holder) {
    for (GoCaseClause clause : clauses.subList(1, clauses.size())) {
      PsiElement defaultKeyword = clause.getDefault();
      if (defaultKeyword != null) {
        holder.newErrorAnnotation(defaultKeyword, GoInspectionMessageWithI18n.message("go.error.annotator.multiple.defaults", statement))
          .create();
      }
    }
  }
}
