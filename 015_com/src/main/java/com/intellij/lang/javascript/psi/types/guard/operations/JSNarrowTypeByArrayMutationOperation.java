/*
 * Grows the element type of an evolving array as values are pushed or stored into it, with one
 * mutation per operation in a flow chain. The step acts only when the context reports the incoming
 * type as an evolving array and that type is a JSArrayType; any other type passes through
 * unchanged. The new element type is the common type of the old element type and each added
 * value's type, wrapped back into an evolving array by the context.
 */
package com.intellij.lang.javascript.psi.types.guard.operations;

import com.intellij.lang.javascript.evaluation.JSCodeBasedTypeFactory;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.types.JSArrayType;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * {@code a.push(v)} or {@code a[i] = v} on an array declared empty ({@code let a = []}): the array's element type takes
 * in the types of the values added. Other arrays stay as they are.
 */
public final class JSNarrowTypeByArrayMutationOperation extends JSConditionalTypeOperationBase {
  /**
   * The push call whose arguments are the added values; when it is set, its arguments are used and
   * myValue is ignored.
   */
  private final @Nullable JSCallExpression myCall;
  private final @Nullable JSExpression myIndex;
  /**
   * The value stored by an index assignment; it is read only when there is no call.
   */
  private final @Nullable JSExpression myValue;

  public JSNarrowTypeByArrayMutationOperation(@NotNull JSTypeOperation prev, @Nullable JSCallExpression call,
                                              @Nullable JSExpression index, @Nullable JSExpression value) {
    super(prev, true);
    myCall = call;
    myIndex = index;
    myValue = value;
  }

  @Override
  protected @NotNull JSType applyForPrevType(@NotNull JSApplyTypeOperationContext context, @NotNull JSType type) {
    if (!context.isEvolvingArrayType(type) || !(type instanceof JSArrayType)) return type;
    List<JSType> elementTypes = new ArrayList<>();
    // The old element type stays in the list, so earlier mutations are kept: with element type
    // string and push(1), the result is the common type of string and number.
    elementTypes.add(((JSArrayType)type).getType());
    JSExpression[] values = myCall != null ? myCall.getArguments() : myValue != null ? new JSExpression[]{myValue} : new JSExpression[0];
    for (JSExpression value : values) {
      JSType valueType = context.expandOperationType(JSCodeBasedTypeFactory.getPsiBasedType(value, new JSEvaluateContext(value.getContainingFile())));
      // A value whose type cannot be expanded is skipped, so it does not change the array's
      // element type.
      if (valueType != null) elementTypes.add(valueType);
    }
    return context.getEvolvingArrayType(JSCompositeTypeImpl.getCommonType(elementTypes, context.getDefaultTypeSource(), false));
  }

  @Override
  protected boolean checkOwnEquality(@NotNull JSTypeOperation sameTypeOperation) {
    JSNarrowTypeByArrayMutationOperation other = (JSNarrowTypeByArrayMutationOperation)sameTypeOperation;
    return checkPrevAndBranchEquality(other) && java.util.Objects.equals(myCall, other.myCall) &&
           java.util.Objects.equals(myIndex, other.myIndex) && java.util.Objects.equals(myValue, other.myValue);
  }
}
