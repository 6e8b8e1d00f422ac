/*
 * Reports calls whose result is discarded when the called method returns a class that a subclass
 * maps to a message. A PSI visitor converts each element to a UAST call and finds the method
 * identifier to highlight. It then looks up the fully qualified name of the return type twice:
 * once for the message, only when the result is unused, and once for the quick fixes. Subclasses
 * supply the message for each return type and may override the fix list, which is empty by
 * default.
 */
package com.intellij.frameworks.reactor.inspections;

import com.intellij.codeInspection.AnalysisUastUtil;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UCallExpression;

public abstract class ReactorUnusedCallResultInspectionBase extends ReactorUastInspectionBase {
  /**
   * Returns the message for a return-type fully qualified name, or null when that type should not
   * be reported.
   */
  protected abstract String getProblemDescriptionsByReturnType(String returnType);

  @NotNull
  protected LocalQuickFix[] getLocalQuickFixesByReturnType(String returnType) {
    return LocalQuickFix.EMPTY_ARRAY;
  }

  @NotNull
  @Override
  protected PsiElementVisitor doBuildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    return new PsiElementVisitor() {
      @Override
      public void visitElement(PsiElement element) {
        // Elements that do not map to a UAST call expression are ignored.
        final UCallExpression callExpression = AnalysisUastUtil.getUCallExpression(element);
        if (callExpression == null) {
          return;
        }

        // Without a method identifier there is nothing to highlight, so the call is skipped even
        // if its result is unused.
        final PsiElement methodIdentifierPsi = AnalysisUastUtil.getMethodIdentifierSourcePsi(callExpression);
        if (methodIdentifierPsi == null) {
          return;
        }

        final String problemDescription = getTargetProblemDescription(callExpression);
        if (problemDescription != null) {
          final ProblemDescriptor problemDescriptor = holder.getManager().createProblemDescriptor(methodIdentifierPsi,
                                                                                                  problemDescription,
                                                                                                  isOnTheFly,
                                                                                                  getLocalQuickFixes(callExpression),
                                                                                                  ProblemHighlightType.GENERIC_ERROR_OR_WARNING);

          holder.registerProblem(problemDescriptor);
        }
      }
    };
  }

  @Nullable
  private String getTargetProblemDescription(UCallExpression expression) {
    final String returnTypeFqnName = AnalysisUastUtil.getExpressionReturnTypePsiClassFqn(expression);
    if (returnTypeFqnName != null) {
      // A call whose result value is used is never reported; otherwise the subclass decides from
      // the return type name.
      return AnalysisUastUtil.isExpressionResultValueUsed(expression) ?
             null : getProblemDescriptionsByReturnType(returnTypeFqnName);
    }
    return null;
  }

  @NotNull
  private LocalQuickFix[] getLocalQuickFixes(UCallExpression expression) {
    // The type name is recomputed here instead of being passed in; this runs only after a message
    // was found, which required a non-null name.
    final String returnTypeFqnName = AnalysisUastUtil.getExpressionReturnTypePsiClassFqn(expression);
    return getLocalQuickFixesByReturnType(returnTypeFqnName);
  }
}
