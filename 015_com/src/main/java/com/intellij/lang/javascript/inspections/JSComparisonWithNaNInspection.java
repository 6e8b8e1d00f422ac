/*
 * Flags ==, ===, != and !== comparisons in which one operand is the identifier NaN, and offers to
 * replace the comparison with an isNaN call. In JavaScript such a comparison is never true for
 * equality and always true for inequality. The visitor and the quick fix both call
 * findExpressionComparedToNaN to pick the other operand, and the fix keeps the negation the
 * visitor detected.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class JSComparisonWithNaNInspection extends JSInspection {
  @Override
  @NotNull
  protected PsiElementVisitor createVisitor(final ProblemsHolder holder, final LocalInspectionToolSession session) {
    return new JSElementVisitor() {

      @Override
      public void visitJSBinaryExpression(final JSBinaryExpression node) {
        final IElementType sign = node.getOperationSign();

        if (sign == JSTokenTypes.EQEQEQ || sign == JSTokenTypes.EQEQ || sign == JSTokenTypes.NEQEQ || sign == JSTokenTypes.NE) {
          JSExpression exprComparedToNaN = findExpressionComparedToNaN(node);

          if (exprComparedToNaN != null) {
            // Inequality operators need a leading ! in the replacement and select the second
            // message, e.g. x != NaN becomes !isNaN(x).
            boolean addNot = sign == JSTokenTypes.NE || sign == JSTokenTypes.NEQEQ;

            holder.registerProblem(node,
                                   JavaScriptBundle.message(addNot ? "js.comparison.with.nan.inspection.problem2" :
                                                                   "js.comparison.with.nan.inspection.problem"),
                                   new JSReplaceWithIsNaNCallQuickFix(addNot));
          }
        }
      }
    };
  }

  /**
   * Returns the operand opposite the one whose text is exactly NaN, checking the left side first,
   * so NaN === NaN yields the right operand. Returns null when neither side is a reference spelled
   * NaN; Number.NaN, for instance, fails the text test.
   */
  private static JSExpression findExpressionComparedToNaN(final JSBinaryExpression node) {
    JSExpression lOperand = node.getLOperand();
    JSExpression rOperand = node.getROperand();
    JSExpression exprComparedToNaN = null;

    if (lOperand instanceof JSReferenceExpression && "NaN".equals(lOperand.getText())) {
      exprComparedToNaN = rOperand;
    }
    else if (rOperand instanceof JSReferenceExpression && "NaN".equals(rOperand.getText())) {
      exprComparedToNaN = lOperand;
    }
    return exprComparedToNaN;
  }

  static class JSReplaceWithIsNaNCallQuickFix implements LocalQuickFix {
    private final boolean myAddNot;

    JSReplaceWithIsNaNCallQuickFix(boolean addNot) {
      myAddNot = addNot;
    }

    @Override
    @NotNull
    public String getFamilyName() {
      // The argument puts the negation into the fix name and is empty for the equality case.
      return JavaScriptBundle.message("js.comparison.with.nan.inspection.quickfix", myAddNot ? "!" : "");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      // The descriptor element is the binary expression the visitor registered, so the cast holds
      // and the search finds the same operand again.
      JSBinaryExpression node = (JSBinaryExpression)descriptor.getPsiElement();
      JSExpression expression = findExpressionComparedToNaN(node);

      PsiFile file = node.getContainingFile();
      Document document = PsiDocumentManager.getInstance(project).getDocument(file);
      if (document != null) {
        // Replaces the whole comparison in the document text using the operand's own source, e.g.
        // a === NaN becomes isNaN(a).
        document.replaceString(node.getTextRange().getStartOffset(), node.getTextRange().getEndOffset(),
                               (myAddNot ? "!" : "") + "isNaN(" + expression.getText() + ")");
      }
    }
  }
}
