/*
 * Reports errors on unary expressions that take an address with & or dereference with *. For &,
 * the operand is first stripped of parentheses and is flagged when GoExpressionUtil says its
 * address cannot be taken. For *, the operand's underlying type must be a pointer, a GoCType or
 * unknown; anything else is flagged unless the operand refers to a type declaration.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.impl.GoCType;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoPsiImplUtil;

import org.jetbrains.annotations.NotNull;

public class GoAddressOperatorsSpecChecker extends GoSpecCheckerBase<GoUnaryExpr> {

  public GoAddressOperatorsSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  protected void check(@NotNull GoUnaryExpr unaryExpr) {
    if (unaryExpr.getBitAnd() != null) {
      GoExpression operand = GoPsiImplUtil.unwrapParentheses(unaryExpr.getExpression());
      // A missing operand leaves nothing to check, and addressable operands are valid.
      if (operand == null || GoExpressionUtil.canTakeAddressOf(operand)) return;
      String operandText = operand.getText();
      // Empty operand text gets a generic message instead of quoting nothing.
      if (!operandText.isEmpty()) {
        myHolder.newErrorAnnotation(unaryExpr,
                GoInspectionMessageWithI18n.message("go.inspection.problem.cannot.take.address", code(operandText))).create();
      }
      else {
        myHolder.newErrorAnnotation(unaryExpr,
                GoInspectionMessageWithI18n.message("go.inspection.problem.cannot.take.address.of.non.addressable.operand")).create();
      }
    }
    else if (unaryExpr.getMul() != null) {
      GoExpression expr = unaryExpr.getExpression();
      GoType type = expr != null ? expr.getGoType(null) : null;
      GoType underlyingType = type != null ? type.getUnderlyingType(expr) : null;
      // Unknown types and GoCType skip the check, so no error is reported when the type cannot be
      // judged.
      if (underlyingType == null || underlyingType instanceof GoCType) return;
      if (!(underlyingType instanceof GoPointerType)) {
        GoReferenceExpression ref = GoPsiImplUtil.unwrapMulOrPar(expr);
        // A reference that resolves to a GoTypeSpec, such as *T with T a declared type, is not
        // flagged.
        if (ref == null || !(ref.resolve() instanceof GoTypeSpec)) {
          myHolder.newErrorAnnotation(unaryExpr,
                  GoInspectionMessageWithI18n.message("go.inspection.problem.invalid.indirect", code(expr), code(type.getPresentationText()))).create();
        }
      }
    }
  }
}
