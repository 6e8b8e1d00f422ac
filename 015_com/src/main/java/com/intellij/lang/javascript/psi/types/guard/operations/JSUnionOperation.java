package com.intellij.lang.javascript.psi.types.guard.operations;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/** Two flows joined, as the branches of {@code a && b} where it fails, or a loop's entry and its back edges. */
public final class JSUnionOperation extends JSCompositeOperation {
  private JSUnionOperation(@NotNull List<JSTypeOperation> operations) {
    super(operations);
  }

  /**
   * The join of the two flows; a flow not known yet ({@link JSEmptyOperation#NO_OPERATION}) is left out where
   * {@code skipUnknownFlows} is set (a loop's back edges while the loop is computed), else it makes the join unknown too.
   */
  public static @NotNull JSTypeOperation create(@NotNull JSTypeOperation first, @NotNull JSTypeOperation second, boolean skipUnknownFlows) {
    if (first == JSEmptyOperation.NO_OPERATION) return skipUnknownFlows ? second : first;
    if (second == JSEmptyOperation.NO_OPERATION) return skipUnknownFlows ? first : second;
    if (first.equals(second)) return first;
    List<JSTypeOperation> operations = new ArrayList<>();
    addFlat(operations, first, JSUnionOperation.class);
    addFlat(operations, second, JSUnionOperation.class);
    return new JSUnionOperation(operations);
  }
}
