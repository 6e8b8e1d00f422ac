package com.intellij.lang.javascript.psi.types.guard.operations;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeImpl;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Several flows joined: the type after it is the union of the types each flow gives. */
public abstract class JSCompositeOperation extends JSTypeOperation {
  protected final @NotNull List<JSTypeOperation> myOperations;

  protected JSCompositeOperation(@NotNull Collection<? extends JSTypeOperation> operations) {
    myOperations = new ArrayList<>(operations);
  }

  /** Adds the operation to the result, or its parts where it is itself a join of the given class. */
  public static void addFlat(@NotNull Collection<JSTypeOperation> result, @NotNull JSTypeOperation operation,
                             @NotNull Class<? extends JSCompositeOperation> joinClass) {
    if (joinClass.isInstance(operation)) result.addAll(((JSCompositeOperation)operation).myOperations);
    else result.add(operation);
  }

  @Override
  public @NotNull JSType apply(@NotNull JSApplyTypeOperationContext context, @NotNull JSType type) {
    JSType cached = context.getCachedResult(this, type);
    if (cached != null) return cached;
    List<JSType> types = new ArrayList<>(myOperations.size());
    for (JSTypeOperation operation : myOperations) types.add(operation.apply(context, type));
    JSType result = JSCompositeTypeImpl.getCommonType(types, context.getDefaultTypeSource(), false);
    context.putCacheResult(this, type, result);
    return result;
  }

  @Override
  protected boolean checkOwnEquality(@NotNull JSTypeOperation sameTypeOperation) {
    return myOperations.equals(((JSCompositeOperation)sameTypeOperation).myOperations);
  }

  @Override
  public int hashCode() {
    return myOperations.hashCode();
  }
}
