package com.intellij.lang.javascript.psi.types.guard.operations;

import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.NotNull;

/**
 * A narrowing step taken where a condition holds (or, with {@code assumeTrue} false, where it fails): applied to the
 * type the steps before it give. Results are cached in the context per input type.
 */
public abstract class JSConditionalTypeOperationBase extends JSTypeOperation {
  protected final @NotNull JSTypeOperation myPrev;
  protected final boolean myAssumeTrue;

  protected JSConditionalTypeOperationBase(@NotNull JSTypeOperation prev, boolean assumeTrue) {
    myPrev = prev;
    myAssumeTrue = assumeTrue;
  }

  @Override
  public final @NotNull JSType apply(@NotNull JSApplyTypeOperationContext context, @NotNull JSType type) {
    JSType cached = context.getCachedResult(this, type);
    if (cached != null) return cached;
    JSType result = applyForPrevType(context, myPrev.apply(context, type));
    context.putCacheResult(this, type, result);
    return result;
  }

  /** The type after this step, for the type the steps before it give. */
  protected abstract @NotNull JSType applyForPrevType(@NotNull JSApplyTypeOperationContext context, @NotNull JSType type);

  /** Whether the steps before and the branch are those of the given operation of the same class. */
  protected final boolean checkPrevAndBranchEquality(@NotNull JSTypeOperation sameTypeOperation) {
    JSConditionalTypeOperationBase other = (JSConditionalTypeOperationBase)sameTypeOperation;
    return myAssumeTrue == other.myAssumeTrue && myPrev.equals(other.myPrev);
  }

  @Override
  public int hashCode() {
    return 31 * myPrev.hashCode() + (myAssumeTrue ? 1 : 0);
  }
}
