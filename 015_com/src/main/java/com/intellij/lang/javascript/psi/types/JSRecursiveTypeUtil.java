package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSResolvedTypeId;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.openapi.util.Key;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiPredicate;

/**
 * Guards comparisons of types that refer to themselves: while a pair of resolved type ids is being compared, meeting the
 * same pair again under the same key is taken as assignable, so the comparison of recursive types ends.
 */
public final class JSRecursiveTypeUtil {
  /** The pairs being compared by the assignability check of resolved types. */
  public static final Key<Map<JSResolvedTypeId, Set<JSResolvedTypeId>>> ASSIGNABLE_KEY = Key.create("js.recursive.assignable.pairs");
  /** The pairs being compared by the assignability check of generic types and aliases. */
  private static final Key<Map<JSResolvedTypeId, Set<JSResolvedTypeId>>> GENERIC_KEY = Key.create("js.recursive.generic.pairs");

  private JSRecursiveTypeUtil() {
  }

  public static boolean computeWithRecursiveTypes(@Nullable JSResolvedTypeId lId,
                                                  @Nullable JSResolvedTypeId rId,
                                                  @NotNull Key<Map<JSResolvedTypeId, Set<JSResolvedTypeId>>> key,
                                                  @NotNull JSType rType,
                                                  @NotNull ProcessingContext context,
                                                  @NotNull BiPredicate<? super JSType, ? super ProcessingContext> compute) {
    if (lId == null || rId == null) return compute.test(rType, context);
    Map<JSResolvedTypeId, Set<JSResolvedTypeId>> inProgress = context.get(key);
    if (inProgress == null) {
      inProgress = new HashMap<>();
      context.put(key, inProgress);
    }
    Set<JSResolvedTypeId> compared = inProgress.computeIfAbsent(lId, id -> new HashSet<>());
    if (!compared.add(rId)) return true;
    try {
      return compute.test(rType, context);
    }
    finally {
      compared.remove(rId);
      if (compared.isEmpty()) inProgress.remove(lId);
    }
  }

  public static boolean computeGenericRecursiveTypes(@Nullable JSResolvedTypeId lId,
                                                     @Nullable JSResolvedTypeId rId,
                                                     @NotNull JSType rType,
                                                     @NotNull ProcessingContext context,
                                                     @NotNull BiPredicate<? super JSType, ? super ProcessingContext> compute) {
    return computeWithRecursiveTypes(lId, rId, GENERIC_KEY, rType, context, compute);
  }
}
