/*
 * Narrows a variable's type on a branch after an instanceof test, keeping or dropping the union
 * parts that are subtypes of the class's instance type. The instance type is resolved from the
 * right-hand expression on each application. Where that expression does not resolve to a
 * namespace, the type passes through unchanged. The constructor-comparison narrowing reuses
 * getInstanceType for the same lookup.
 */
package com.intellij.lang.javascript.psi.types.guard.operations;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** {@code x instanceof C}: where it holds, the type keeps the parts that are instances of {@code C}; where it fails, drops them. */
public final class JSNarrowTypeByInstanceOfOperation extends JSConditionalTypeOperationBase {
  private final @NotNull JSExpression myClassExpression;

  public JSNarrowTypeByInstanceOfOperation(@NotNull JSTypeOperation prev, @NotNull JSExpression classExpression, boolean assumeTrue) {
    super(prev, assumeTrue);
    myClassExpression = classExpression;
  }

  @Override
  protected @NotNull JSType applyForPrevType(@NotNull JSApplyTypeOperationContext context, @NotNull JSType type) {
    JSType instanceType = getInstanceType(myClassExpression);
    if (instanceType == null) return type;
    // A part stays on the true branch, and goes on the false one, when it is directly assignable
    // to the instance type under subtyping. For example, Dog survives instanceof Animal when Dog
    // is assignable to Animal.
    return context.getNarrowedType(type, instanceType, myAssumeTrue,
                                   (source, target) -> source != null && target != null &&
                                                       target.isDirectlyAssignableType(source, context.getSubtypingProcessingContext()));
  }

  /** The type of the instances the class expression makes: its namespace reached on instances. */
  static @Nullable JSType getInstanceType(@NotNull JSExpression classExpression) {
    JSType classType = JSResolveUtil.getExpressionJSType(classExpression);
    return classType instanceof JSNamespace ? JSNamedTypeFactory.copyWithJSContext((JSNamespace)classType, JSContext.INSTANCE) : null;
  }

  @Override
  protected boolean checkOwnEquality(@NotNull JSTypeOperation sameTypeOperation) {
    JSNarrowTypeByInstanceOfOperation other = (JSNarrowTypeByInstanceOfOperation)sameTypeOperation;
    return checkPrevAndBranchEquality(other) && myClassExpression.equals(other.myClassExpression);
  }
}
