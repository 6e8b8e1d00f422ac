package com.intellij.lang.javascript.psi.types.guard.operations;

import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSFunctionType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.TypeScriptTypePredicateTypeImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A call of a function whose return type is a type predicate, {@code isFoo(x)} with {@code isFoo(a): a is Foo}: where
 * the call is true (or, for {@code asserts a is Foo}, after it), the type is narrowed to {@code Foo}; where it is false,
 * {@code Foo} is taken out of it.
 */
public final class TypeScriptNarrowTypeByTypePredicateOperation extends JSConditionalTypeOperationBase {
  private final @NotNull JSCallExpression myCall;
  /** The argument the narrowed reference is; -1 for the call's qualifier ({@code this is Foo}). */
  private final int myArgumentIndex;
  private final boolean myAssertion;

  public TypeScriptNarrowTypeByTypePredicateOperation(@NotNull JSTypeOperation prev, @NotNull JSCallExpression call, int argumentIndex,
                                                      boolean assumeTrue, boolean assertion) {
    super(prev, assumeTrue);
    myCall = call;
    myArgumentIndex = argumentIndex;
    myAssertion = assertion;
  }

  @Override
  protected @NotNull JSType applyForPrevType(@NotNull JSApplyTypeOperationContext context, @NotNull JSType type) {
    TypeScriptTypePredicateTypeImpl predicate = getPredicate();
    if (predicate == null || predicate.isAssertion() != myAssertion) return type;
    if (myArgumentIndex < 0 ? !predicate.isThisParameter() : predicate.isThisParameter() || predicate.getParameterIndex() != myArgumentIndex) {
      return type;
    }
    JSType guardType = predicate.getGuardType();
    if (guardType == null) return type;
    return context.getNarrowedType(type, guardType, myAssumeTrue,
                                   (source, target) -> source != null && target != null &&
                                                       target.isDirectlyAssignableType(source, context.getSubtypingProcessingContext()));
  }

  private @Nullable TypeScriptTypePredicateTypeImpl getPredicate() {
    JSType calleeType = JSResolveUtil.getExpressionJSType(myCall.getMethodExpression());
    JSType returnType = calleeType instanceof JSFunctionType ? ((JSFunctionType)calleeType).getReturnType() : null;
    return returnType instanceof TypeScriptTypePredicateTypeImpl ? (TypeScriptTypePredicateTypeImpl)returnType : null;
  }

  @Override
  protected boolean checkOwnEquality(@NotNull JSTypeOperation sameTypeOperation) {
    TypeScriptNarrowTypeByTypePredicateOperation other = (TypeScriptNarrowTypeByTypePredicateOperation)sameTypeOperation;
    return checkPrevAndBranchEquality(other) && myCall.equals(other.myCall) && myArgumentIndex == other.myArgumentIndex &&
           myAssertion == other.myAssertion;
  }
}
