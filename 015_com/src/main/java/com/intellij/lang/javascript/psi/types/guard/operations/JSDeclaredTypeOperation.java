package com.intellij.lang.javascript.psi.types.guard.operations;

import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.NotNull;

/** The start of the flow where nothing narrows the variable: its declared type. */
public final class JSDeclaredTypeOperation extends JSTypeOperation {
  public static final JSDeclaredTypeOperation DECLARED_TYPE = new JSDeclaredTypeOperation();

  private JSDeclaredTypeOperation() {
  }

  @Override
  public @NotNull JSType apply(@NotNull JSApplyTypeOperationContext context, @NotNull JSType type) {
    return context.getDeclaredType();
  }

  @Override
  protected boolean checkOwnEquality(@NotNull JSTypeOperation sameTypeOperation) {
    return true;
  }
}
