/*
 * Reports suspicious type guards in JavaScript binary expressions. An instanceof expression goes
 * to the instanceof check. An equality or inequality comparison between a typeof expression and a
 * literal goes to the typeof check, which gets the typeof operand first and the literal second,
 * whichever side each stands on. Both checks report into the holder with the generic
 * error-or-warning highlight type.
 */
package com.intellij.lang.javascript.inspection;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.inspections.JSInspection;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/** Runs the suspicious {@code typeof} and {@code instanceof} checks on each binary expression. */
public class JSSuspiciousTypeGuardInspection extends JSInspection {
  @Override
  protected @NotNull PsiElementVisitor createVisitor(ProblemsHolder holder, LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSBinaryExpression(JSBinaryExpression node) {
        IElementType sign = node.getOperationSign();
        if (sign == JSTokenTypes.INSTANCEOF_KEYWORD) {
          JSSuspiciousInstanceofCheck.checkInstanceOfGuard(holder, node, ProblemHighlightType.GENERIC_ERROR_OR_WARNING);
        }
        else if (sign == JSTokenTypes.EQEQEQ || sign == JSTokenTypes.EQEQ || sign == JSTokenTypes.NEQEQ || sign == JSTokenTypes.NE) {
          // The typeof may stand on either side, as in typeof x === "string" or "string" ===
          // typeof x. A comparison of two typeof expressions, or of two literals, is not checked.
          // The sign, one of ===, ==, !== or !=, is passed on to the check.
          JSExpression l = node.getLOperand(), r = node.getROperand();
          if (isTypeof(l) && r instanceof JSLiteralExpression) {
            JSSuspiciousTypeOfCheck.checkTypeofGuard(holder, node, (JSPrefixExpression)l, (JSLiteralExpression)r, sign,
                                                     ProblemHighlightType.GENERIC_ERROR_OR_WARNING);
          }
          else if (isTypeof(r) && l instanceof JSLiteralExpression) {
            // This is the mirror case: the operands are swapped so that the typeof expression is
            // always passed before the literal.
            JSSuspiciousTypeOfCheck.checkTypeofGuard(holder, node, (JSPrefixExpression)r, (JSLiteralExpression)l, sign,
                                                     ProblemHighlightType.GENERIC_ERROR_OR_WARNING);
          }
        }
      }
    };
  }

  private static boolean isTypeof(JSExpression expression) {
    // True only for a prefix expression whose operator is typeof; other prefix operators, such as
    // ! or -, do not count.
    return expression instanceof JSPrefixExpression && ((JSPrefixExpression)expression).getOperationSign() == JSTokenTypes.TYPEOF_KEYWORD;
  }
}
