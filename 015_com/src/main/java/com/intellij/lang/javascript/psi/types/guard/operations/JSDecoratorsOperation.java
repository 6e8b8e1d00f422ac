package com.intellij.lang.javascript.psi.types.guard.operations;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSDecoratedType;
import com.intellij.lang.javascript.psi.types.guard.JSTypeGuardChecker;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * A step that tells something of the value rather than of its type (it is defined after {@code x.y} ran without
 * failing); an empty set forgets what the steps before told (after a call that may change the value). Where the value
 * is known to be neither null nor undefined, the type loses those parts.
 */
public final class JSDecoratorsOperation extends JSTypeOperation {
  private final @NotNull JSTypeOperation myPrev;
  private final @NotNull Set<JSDecoratedType.TypeDecoration> myDecorations;

  private JSDecoratorsOperation(@NotNull JSTypeOperation prev, @NotNull Set<JSDecoratedType.TypeDecoration> decorations) {
    myPrev = prev;
    myDecorations = decorations;
  }

  public static @NotNull JSTypeOperation create(@NotNull JSTypeOperation prev, @NotNull Set<JSDecoratedType.TypeDecoration> decorations) {
    if (prev == JSEmptyOperation.NO_OPERATION) return prev;
    return new JSDecoratorsOperation(prev, decorations);
  }

  @Override
  public @NotNull JSType apply(@NotNull JSApplyTypeOperationContext context, @NotNull JSType type) {
    JSType result = myPrev.apply(context, type);
    return myDecorations.containsAll(JSTypeGuardChecker.NOTNULL_NOTUNDEFINED) ? JSTypeUtils.removeNullableComponents(result) : result;
  }

  @Override
  protected @NotNull Set<JSDecoratedType.TypeDecoration> inferTypeDecoratorsImpl(@NotNull JSInferDecoratorsContext context) {
    if (myDecorations.isEmpty()) return Collections.emptySet();
    Set<JSDecoratedType.TypeDecoration> result = EnumSet.copyOf(myDecorations);
    for (JSDecoratedType.TypeDecoration decoration : myPrev.inferTypeDecorators(context)) {
      if (!JSTypeGuardChecker.NULL_UNDEFINED_ALL.contains(decoration)) result.add(decoration);
    }
    return result;
  }

  @Override
  protected boolean checkOwnEquality(@NotNull JSTypeOperation sameTypeOperation) {
    JSDecoratorsOperation other = (JSDecoratorsOperation)sameTypeOperation;
    return myDecorations.equals(other.myDecorations) && myPrev.equals(other.myPrev);
  }

  @Override
  public int hashCode() {
    return 31 * myPrev.hashCode() + myDecorations.hashCode();
  }
}
