/*
 * Flags uses of single & or | where a boolean is expected, unless both operands are numbers or
 * enum-like types, and offers a quick fix that swaps the operator for && or ||. The visitor
 * reports the problem on the operator token when an AST node exists. It hands the original sign to
 * the quick fix, which later replaces that token leaf in the tree.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSResolvableType;
import com.intellij.lang.javascript.psi.types.JSResolvedTypeInfo;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.lang.javascript.psi.types.primitives.JSBooleanType;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.codeStyle.CodeEditUtil;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSBitwiseOperatorUsageInspection extends JSInspection {
  @Override
  protected @NotNull PsiElementVisitor createVisitor(ProblemsHolder holder, LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSBinaryExpression(JSBinaryExpression node) {
        IElementType sign = node.getOperationSign();
        // Only & and | are examined; every other binary operator returns early.
        if (!JSTokenTypes.AND.equals(sign) && !JSTokenTypes.OR.equals(sign)) return;

        JSType type = JSDialectSpecificHandlersFactory.findExpectedType(node);
        // The check applies only when the expected type computed for the whole expression is a
        // boolean type; an unknown or other expected type skips it.
        if (!(type instanceof JSBooleanType)) return;

        JSExpression rOperand = node.getROperand();
        JSExpression lOperand = node.getLOperand();
        // Both operand types go through the recursive expansion before the acceptability test, so
        // the test sees the expanded form rather than the raw type.
        JSType rType = TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(JSResolveUtil.getElementJSType(rOperand, false));
        JSType lType = TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(JSResolveUtil.getElementJSType(lOperand, false));

        // Both sides must be acceptable to stay silent: number & number passes, but number &
        // boolean is reported because the boolean side fails.
        if (isAcceptableTypeForBitwiseOperation(rType) && isAcceptableTypeForBitwiseOperation(lType)) return;

        ASTNode astNode = node.getNode();
        // Reporting on the operator token narrows the highlight to & or |, and applyFix acts only
        // when the descriptor element is a leaf; if the whole expression is reported instead, the
        // fix changes nothing.
        PsiElement problemNode = astNode != null ? astNode.findChildByType(sign).getPsi() : node;
        holder.registerProblem(problemNode, JavaScriptBundle.message("js.bitwise.operator.usage.popup"),
                               new ReplaceBitwiseOperatorQuickFix(sign));
      }
    };
  }

  /**
   * A null type counts as unacceptable, so an operand whose type cannot be determined leads to a
   * report; resolvable types pass only when they resolve to an enum or an enum literal.
   */
  private static boolean isAcceptableTypeForBitwiseOperation(@Nullable JSType rType) {
    if (rType == null) return false;
    if (rType instanceof JSNumberType) return true;
    if (rType instanceof JSResolvableType) {
      JSResolvedTypeInfo info = ((JSResolvableType)rType).resolveType();
      return info.isEnum() || info.isEnumLiteral();
    }
    return false;
  }

  static class ReplaceBitwiseOperatorQuickFix implements LocalQuickFix {
    private final @NotNull IElementType myNewOperator;
    private final String myNewOperatorText;

    ReplaceBitwiseOperatorQuickFix(IElementType originalOperator) {
      // & maps to && and | maps to ||; any other sign yields null and the constructor throws, so
      // callers must pass one of the two signs the visitor already filtered.
      myNewOperator = JSTokenTypes.AND.equals(originalOperator) ? JSTokenTypes.ANDAND
                                                                : JSTokenTypes.OR.equals(originalOperator) ? JSTokenTypes.OROR
                                                                                                           : null;
      if (myNewOperator == null) throw new IllegalArgumentException("Replace bitwise operator must be & or |");
      myNewOperatorText = JSTokenTypes.ANDAND.equals(myNewOperator) ? "&&" : "||";
    }

    @Override
    public @NotNull String getFamilyName() {
      return JavaScriptBundle.message("js.bitwise.operator.usage.quickfix", myNewOperatorText);
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      PsiElement element = descriptor.getPsiElement();
      if (element instanceof LeafElement) {
        LeafElement oldLeaf = (LeafElement)element;
        // The replacement leaf is built from the stored token type and text and marked as
        // generated before it enters the tree.
        LeafElement newLeaf = ASTFactory.leaf(myNewOperator, myNewOperatorText);
        CodeEditUtil.setNodeGenerated(newLeaf, true);
        // Only the operator token is swapped in its parent, so both operands stay untouched.
        oldLeaf.getTreeParent().replaceChild(oldLeaf, newLeaf);
      }
    }
  }
}
