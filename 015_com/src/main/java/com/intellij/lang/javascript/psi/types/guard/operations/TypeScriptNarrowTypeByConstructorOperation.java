/*
 * Narrows a variable's type after a constructor comparison, using the same instance-type lookup
 * and subtype relation as the instanceof narrowing. Only the true branch narrows. A failed
 * comparison returns the type unchanged, because a value whose constructor differs may still be an
 * instance of a subclass.
 */
package com.intellij.lang.javascript.psi.types.guard.operations;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.NotNull;

/** {@code x.constructor === C}: where it holds, the type keeps the parts that are instances of {@code C}. */
public final class TypeScriptNarrowTypeByConstructorOperation extends JSConditionalTypeOperationBase {
  private final @NotNull JSExpression myClassExpression;

  public TypeScriptNarrowTypeByConstructorOperation(@NotNull JSTypeOperation prev, @NotNull JSExpression classExpression, boolean assumeTrue) {
    super(prev, assumeTrue);
    myClassExpression = classExpression;
  }

  @Override
  protected @NotNull JSType applyForPrevType(@NotNull JSApplyTypeOperationContext context, @NotNull JSType type) {
    if (!myAssumeTrue) return type;
    JSType instanceType = JSNarrowTypeByInstanceOfOperation.getInstanceType(myClassExpression);
    // A class expression that does not resolve to a namespace gives no instance type, so nothing
    // narrows.
    if (instanceType == null) return type;
    return context.getNarrowedType(type, instanceType, true,
                                   (source, target) -> source != null && target != null &&
                                                       target.isDirectlyAssignableType(source, context.getSubtypingProcessingContext()));
  }

  @Override
  protected boolean checkOwnEquality(@NotNull JSTypeOperation sameTypeOperation) {
    TypeScriptNarrowTypeByConstructorOperation other = (TypeScriptNarrowTypeByConstructorOperation)sameTypeOperation;
    return checkPrevAndBranchEquality(other) && myClassExpression.equals(other.myClassExpression);
  }
}
