package com.intellij.lang.javascript.psi.types.guard.operations;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSDecoratedType;
import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.Set;

/**
 * One step of narrowing a variable's type along the control flow: applied to the type the steps before it give, it
 * gives the type after it. Two operations are equal when they are of the same class and their own data are equal.
 */
public abstract class JSTypeOperation {
  /** The type after this step, for the type the steps before it give. */
  public abstract @NotNull JSType apply(@NotNull JSApplyTypeOperationContext context, @NotNull JSType type);

  /** Whether this operation's own data equal those of the given operation, which is of the same class. */
  protected abstract boolean checkOwnEquality(@NotNull JSTypeOperation sameTypeOperation);

  /** The decorations (such as a type known to be defined) the steps up to this one give; each operation is inferred once per context. */
  public @NotNull Set<JSDecoratedType.TypeDecoration> inferTypeDecorators(@NotNull JSInferDecoratorsContext context) {
    Set<JSDecoratedType.TypeDecoration> cached = context.getCachedValue(this);
    if (cached != null) return cached;
    Set<JSDecoratedType.TypeDecoration> result = inferTypeDecoratorsImpl(context);
    context.putCachedValue(this, result);
    return result;
  }

  protected @NotNull Set<JSDecoratedType.TypeDecoration> inferTypeDecoratorsImpl(@NotNull JSInferDecoratorsContext context) {
    return Collections.emptySet();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    return o != null && o.getClass() == getClass() && checkOwnEquality((JSTypeOperation)o);
  }

  @Override
  public int hashCode() {
    return getClass().hashCode();
  }
}
