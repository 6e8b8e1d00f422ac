package com.intellij.lang.javascript.psi.types.guard.operations;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The flows of a node's predecessors joined. */
public final class JSMergeOperation extends JSCompositeOperation {
  private JSMergeOperation(@NotNull List<JSTypeOperation> operations) {
    super(operations);
  }

  /**
   * The join of the flows, without those not known yet; where none is left, the operation given (the declared type, or
   * an unknown flow where the node is in a loop being computed); one flow is itself.
   */
  public static @NotNull JSTypeOperation create(@NotNull Collection<JSTypeOperation> operations, @NotNull JSTypeOperation whenNone) {
    List<JSTypeOperation> known = new ArrayList<>();
    for (JSTypeOperation operation : operations) {
      if (operation != JSEmptyOperation.NO_OPERATION) known.add(operation);
    }
    if (known.isEmpty()) return whenNone;
    if (known.size() == 1) return known.get(0);
    return new JSMergeOperation(known);
  }
}
