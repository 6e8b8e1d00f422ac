/*
 * Narrows a variable's type after a truthiness test. On the true branch, nullable components are
 * removed from the type and the decorations say not null and not undefined. On the false branch,
 * the type passes through and no decoration is added.
 */
package com.intellij.lang.javascript.psi.types.guard.operations;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.types.JSDecoratedType;
import com.intellij.lang.javascript.psi.types.guard.JSTypeGuardChecker;
import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.Set;

/** {@code if (x)}: where it holds, the value is neither null nor undefined. Where it fails nothing is told. */
public final class JSNarrowTypeByTruthinessOperation extends JSConditionalTypeOperationBase {
  public JSNarrowTypeByTruthinessOperation(@NotNull JSTypeOperation prev, boolean assumeTrue) {
    super(prev, assumeTrue);
  }

  @Override
  protected @NotNull JSType applyForPrevType(@NotNull JSApplyTypeOperationContext context, @NotNull JSType type) {
    return myAssumeTrue ? JSTypeUtils.removeNullableComponents(type) : type;
  }

  @Override
  protected @NotNull Set<JSDecoratedType.TypeDecoration> inferTypeDecoratorsImpl(@NotNull JSInferDecoratorsContext context) {
    // The false branch returns an empty set rather than null, because the result is @NotNull and
    // is stored as-is by inferTypeDecorators.
    return myAssumeTrue ? JSTypeGuardChecker.NOTNULL_NOTUNDEFINED : Collections.emptySet();
  }

  @Override
  protected boolean checkOwnEquality(@NotNull JSTypeOperation sameTypeOperation) {
    return checkPrevAndBranchEquality(sameTypeOperation);
  }
}
