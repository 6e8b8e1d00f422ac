/*
 * Reports Go index and slice expressions whose operand cannot be indexed or sliced, map keys of
 * the wrong type, non-integer or out-of-range constant indices, and constant slice bounds given in
 * decreasing order. The visitor from newVisitor first checks the operand type. For maps it checks
 * only the key and stops. Otherwise it checks each of up to three indices against the length of
 * the array, slice or constant string, and then checks their order. Lengths and index values come
 * only from values the PSI can compute; an unknown length is -1 and turns off the upper-bound
 * check.
 */
package com.selradex.inspections;

import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoIndexOrSliceExpr;
import com.selradex.psi.GoMapType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoCType;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.util.Value;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.usageView.UsageViewUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoInvalidIndexOrSliceExpressionInspection extends GoInspectionBase {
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
  public static GoVisitor newVisitor(@NotNull final GoProblemsHolder holder) {
    return new GoVisitor() {
      @Override
      public void visitIndexOrSliceExpr(@NotNull GoIndexOrSliceExpr indexOrSlice) {
        super.visitIndexOrSliceExpr(indexOrSlice);
        // Expressions that carry a type of their own are not checked, and neither are the calls or
        // conversions with type instantiation on the next line.
        if (indexOrSlice.getType() != null) return;
        if (GoPsiUtil.isCallOrConversionWithTypeInstantiation(indexOrSlice)) return;
        GoExpression expr = indexOrSlice.getExpression();
        GoType type = expr != null ? expr.getGoType(null) : null;
        if (type == null) return;
        GoType underlyingType = type.getUnderlyingType(expr);
        if (underlyingType instanceof GoCType) return; // cgo
        // Anything that is not a plain index expression is treated as a slice, which changes both
        // the operand rules and the bounds limit below.
        boolean slice = !indexOrSlice.isIndexExpression();
        boolean operandIsOk = slice ? isValidSliceExpressionOperand(expr, underlyingType)
                                    : GoTypeUtil.isIterableAndIndexed(underlyingType, expr);
        if (!operandIsOk) {
          GoInspectionMessage message = slice
                                 ? message("go.inspection.problem.cannot.slice", code(expr), code(type.getPresentationText()))
                                 : message("go.inspection.problem.type.does.not.support.indexing",
                                             code(indexOrSlice), code(type.getPresentationText()));
          // The problem is attached to the operand, and the index checks are skipped because they
          // would not mean anything for a type that cannot be indexed.
          holder.registerProblem(expr, message);
          return;
        }

        Trinity<GoExpression, GoExpression, GoExpression> indices = indexOrSlice.getIndices();
        if (indices.first == null && indices.second == null) return;
        // For maps only the first index, the key, is checked, by assignability to the key type;
        // map keys have no bounds or order to check.
        if (underlyingType instanceof GoMapType && indices.first != null) {
          GoType keyType = ((GoMapType)underlyingType).getKeyType();
          GoType indexType = indices.first.getGoType(null);
          if (keyType != null && indexType != null && !keyType.isAssignableFrom(indexType, indexOrSlice)) {
            holder.registerProblem(indices.first, message("go.inspection.problem.cannot.use.expression.in.map.index",
                                                             code(indices.first), code(indexType.getPresentationText()),
                                                             code(keyType.getPresentationText())));
          }
          return;
        }

        // Indexing through a pointer is checked against the pointed-to type, so the length of a
        // pointer to an array comes from the array type.
        GoType pointee = GoPsiImplUtil.unwrapPointerIfNeeded(underlyingType);
        GoType iterableType = pointee != null ? pointee.getUnderlyingType(expr) : null;
        if (iterableType == null) return;
        String iterableTypeDescription = UsageViewUtil.getType(iterableType);
        int length = getLength(iterableType, expr);
        // A string operand that is not constant gives a length that is not guaranteed. This flag
        // then lowers an out-of-range report to a weak warning in checkIndex.
        boolean constantLength = GoTypeUtil.isString(iterableType, indexOrSlice) ? expr.isConstant() : true;
        checkIndex(indices.first, iterableTypeDescription, length, slice, constantLength);
        checkIndex(indices.second, iterableTypeDescription, length, slice, constantLength);
        checkIndex(indices.third, iterableTypeDescription, length, slice, constantLength);
        if (!isCorrectOrder(indices)) {
          holder.registerProblem(
            indexOrSlice,
            indices.third == null 
            ? message("go.inspection.problem.invalid.low.high.indices")
            : message("go.inspection.problem.invalid.low.high.max.indices")
          );
        }
      }

      // A map can never be sliced, and an array can only be sliced when the operand is
      // addressable. Any other type passes if it would pass for indexing.
      private boolean isValidSliceExpressionOperand(@NotNull GoExpression operand, @Nullable GoType underlyingType) {
        if (underlyingType instanceof GoMapType) return false;
        if (GoTypeUtil.isArray(underlyingType, operand)) return GoExpressionUtil.isAddressable(operand);
        return GoTypeUtil.isIterableAndIndexed(underlyingType, operand);
      }

      private void checkIndex(@Nullable GoExpression expr, @NotNull String iterableTypeText, int length,
                              boolean slice, boolean constantLength) {
        GoType type = expr != null ? expr.getGoType(null) : null;
        if (type == null) return;
        GoType underlyingType = type.getUnderlyingType(expr);
        if (!(underlyingType instanceof GoCType
              || GoTypeUtil.isIntegerType(underlyingType, expr))) {
          holder.registerProblem(
            expr,
            slice
            ? message("go.inspection.problem.non.integer.slice.index", code(expr))
            : message("go.inspection.problem.non.integer.iterable.index", iterableTypeText, code(expr))
          );
          return;
        }

        Long index = getIntegerValue(expr);
        // A slice bound may equal the length, but an index may not. For length 5, s[5:] passes and
        // s[6:] is reported, while a[5] is reported.
        int high = slice ? length + 1 : length;
        // With an unknown length (-1) only negative constant indices are reported.
        if (index != null && ((length >= 0 && index >= high) || index < 0)) {
          // Only a constant index into a constant-length operand gets a full error or warning;
          // everything else is a weak warning.
          ProblemHighlightType severity = constantLength && expr.isConstant() ? ProblemHighlightType.GENERIC_ERROR_OR_WARNING
                                                                              : ProblemHighlightType.WEAK_WARNING;
          holder.registerProblem(expr, getDescriptionForInvalidIndex(expr, iterableTypeText, length, index < 0, slice), severity);
        }
      }

      // Only the indices with a known integer value are collected, and neighbours in that
      // shortened list are compared. For a[5:i:2] the list is [5, 2], which fails, and for
      // a[i:1:2] it is [1, 2], which passes.
      private boolean isCorrectOrder(@NotNull Trinity<GoExpression, GoExpression, GoExpression> indices) {
        List<Long> indexValues = new ArrayList<>(3);
        ContainerUtil.addIfNotNull(indexValues, getIntegerValue(indices.first));
        ContainerUtil.addIfNotNull(indexValues, getIntegerValue(indices.second));
        ContainerUtil.addIfNotNull(indexValues, getIntegerValue(indices.third));
        if (indexValues.size() == 2) {
          return isLessOrEqual(indexValues.get(0), indexValues.get(1));
        }
        else if (indexValues.size() == 3) {
          return isLessOrEqual(indexValues.get(0), indexValues.get(1)) && isLessOrEqual(indexValues.get(1), indexValues.get(2));
        }
        // With zero or one known index there is nothing to compare.
        return true;
      }

      @Nullable
      private Long getIntegerValue(@Nullable GoExpression first) {
        Value value = first != null ? first.getValue() : null;
        // Returns null when the expression is absent or has no computed value; otherwise returns
        // whatever the value gives as an integer.
        return value != null ? value.getInteger() : null;
      }

      private boolean isLessOrEqual(@Nullable Long a, @Nullable Long b) {
        return a == null || b == null || a <= b;
      }

      @NotNull
      private GoInspectionMessage getDescriptionForInvalidIndex(@NotNull GoExpression expr,
                                                       @NotNull String iterableTypeText,
                                                       int length,
                                                       boolean negativeIndex,
                                                       boolean slice) {
        if (negativeIndex) {
          return slice
                 ? message("go.inspection.problem.slice.index.must.be.non.negative", expr.getText())
                 : message("go.inspection.problem.iterable.index.must.be.non.negative", iterableTypeText, expr.getText());
        }
        else if ("string".equals(iterableTypeText)) {
          return slice
                 ? message("go.inspection.problem.slice.index.out.of.bounds.for.string", expr.getText(), length)
                 : message("go.inspection.problem.string.index.out.of.bounds.for.string", expr.getText(), length);
        }
        else {
          return slice
                 ? message("go.inspection.problem.slice.index.out.of.bounds.for.array", expr.getText(), length)
                 : message("go.inspection.problem.iterable.index.out.of.bounds.for.array", iterableTypeText, expr.getText(), length);
        }
      }

      // Arrays and slices report the length declared in their type. Strings report the UTF-8 byte
      // count of the operand's constant value, so "héllo" gives 6, which matches Go's byte
      // indexing of strings. Any other type gives -1.
      private int getLength(@Nullable GoType type, @NotNull GoExpression expr) {
        if (type instanceof GoArrayOrSliceType) return ((GoArrayOrSliceType)type).getLength();
        if (GoTypeUtil.isString(type, expr)) {
          final Value value = expr.getValue();
          String stringValue = value != null ? value.getString() : null;
          return stringValue != null ? stringValue.getBytes(CharsetToolkit.UTF8_CHARSET).length : -1;
        }
        return -1;
      }
    };
  }
}
