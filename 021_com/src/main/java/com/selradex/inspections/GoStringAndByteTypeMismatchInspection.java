/*
 * Flags comparisons of a string index expression with a one-character double-quoted literal, and
 * offers a quick fix that rewrites the literal as a rune literal. visitBinaryExpr filters by
 * operator and calls check twice with the operands swapped, so the literal may stand on either
 * side. check unwraps parentheses, tests the types and registers the problem on the literal, which
 * ConvertToByteFix later replaces.
 */
package com.selradex.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.*;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.TokenSet;
import com.selradex.GoTypes;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoTypeUtil;

/** Reports the comparison of a byte of a string (s[i]) with a one-character string literal, and offers the rune literal in its place. */
public class GoStringAndByteTypeMismatchInspection extends GoInspectionBase {
  @Override
  protected GoVisitor buildGoVisitor(GoProblemsHolder holder, LocalInspectionToolSession session) {
    return newVisitor(holder);
  }

  @Override
  protected boolean isLegacyErrorInspection() {
    return true;
  }

  /**
   * The equality and ordering operators; any other binary operator, such as +, is ignored by
   * visitBinaryExpr.
   */
  private static final TokenSet COMPARISONS = TokenSet.create(GoTypes.EQ, GoTypes.NOT_EQ, GoTypes.LESS, GoTypes.LESS_OR_EQUAL,
                                                              GoTypes.GREATER, GoTypes.GREATER_OR_EQUAL);

  /** Replaces the one-character string literal with the rune literal of the character. */
  static class ConvertToByteFix implements LocalQuickFix {
    @Override
    public String getFamilyName() {
      return GoBundle.message("go.fix.convert.string.to.byte.name");
    }

    @Override
    public void applyFix(Project project, ProblemDescriptor descriptor) {
      com.intellij.psi.PsiElement literal = descriptor.getPsiElement();
      String text = literal.getText();
      // Drops the quotes, unescapes a double quote and escapes a single quote: the literal "\""
      // becomes the rune literal '"', and "'" becomes '\''.
      String character = text.substring(1, text.length() - 1).replace("\\\"", "\"").replace("'", "\\'");
      literal.replace(GoElementFactory.createExpression(project, "'" + character + "'"));
    }
  }

  public static GoVisitor newVisitor(GoProblemsHolder holder) {
    return new GoVisitor() {
      @Override
      public void visitBinaryExpr(GoBinaryExpr o) {
        super.visitBinaryExpr(o);
        com.intellij.psi.PsiElement operator = o.getOperator();
        // The super call above has already walked the children, so nested comparisons are visited
        // even when this one is skipped.
        if (operator == null || !COMPARISONS.contains(operator.getNode().getElementType())) return;
        // Both orders are tried so that "a" == s[0] is caught as well as s[0] == "a".
        check(o.getLeft(), o.getRight());
        check(o.getRight(), o.getLeft());
      }

      private void check(GoExpression indexed, GoExpression literal) {
        GoExpression index = indexed == null ? null : indexed.unwrapParentheses();
        GoExpression string = literal == null ? null : literal.unwrapParentheses();
        if (!(index instanceof GoIndexOrSliceExpr) || !(string instanceof GoStringLiteral)) return;
        GoExpression operand = ((GoIndexOrSliceExpr)index).getExpression();
        GoType operandType = operand == null ? null : operand.getGoType(null);
        String text = string.getText();
        // A single character between double quotes ("a", or an escape such as "\\n") can be the rune literal.
        String inner = text.length() >= 2 && text.startsWith("\"") ? text.substring(1, text.length() - 1) : null;
        // Example: "\n" gives an inner text of length 2 that starts with a backslash, so it counts
        // as one character; "ab" also has length 2 but does not.
        boolean oneCharacter = inner != null && (inner.length() == 1 || inner.length() == 2 && inner.charAt(0) == '\\');
        // The operand must be a string while the indexed expression itself is not, which rules out
        // a slice such as s[1:2], whose type is string.
        if (GoTypeUtil.isString(operandType, operand) && oneCharacter && !GoTypeUtil.isString(index.getGoType(null), index)) {
          holder.registerProblem(string, message("go.inspection.problem.string.and.byte.mismatch", code(index), code(string)),
                                 new ConvertToByteFix());
        }
      }
    };
  }
}
