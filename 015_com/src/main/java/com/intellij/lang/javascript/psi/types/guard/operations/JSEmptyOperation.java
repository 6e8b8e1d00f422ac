package com.intellij.lang.javascript.psi.types.guard.operations;

import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.NotNull;

/**
 * An operation that changes nothing. {@link #START} begins a chain of narrowing steps; {@link #NO_OPERATION} stands for a
 * flow not known yet (a loop being computed), which unions and merges leave out.
 */
public final class JSEmptyOperation extends JSTypeOperation {
  public static final JSEmptyOperation START = new JSEmptyOperation("START");
  public static final JSEmptyOperation NO_OPERATION = new JSEmptyOperation("NO_OPERATION");

  private final String myName;

  private JSEmptyOperation(String name) {
    myName = name;
  }

  @Override
  public @NotNull JSType apply(@NotNull JSApplyTypeOperationContext context, @NotNull JSType type) {
    return type;
  }

  @Override
  protected boolean checkOwnEquality(@NotNull JSTypeOperation sameTypeOperation) {
    return this == sameTypeOperation;
  }

  @Override
  public String toString() {
    return myName;
  }
}
