package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.openapi.util.Key;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import org.jetbrains.annotations.NotNull;

/** A union (`A | B`) or intersection (`A & B`) of types. */
public interface JSUnionOrIntersectionType extends JSType {
  /** How far a union or intersection has been simplified. */
  enum OptimizedKind {
    /** Flattened and deduplicated without resolving names. */
    OPTIMIZED_NO_RESOLVE,
    /** Flattened and deduplicated with names resolved. */
    OPTIMIZED_SIMPLE,
    /** As simple, with `null` and `undefined` dropped. */
    OPTIMIZED_REMOVED_NULL_UNDEFINED,
    /** As simple, with the types of falsy values dropped. */
    OPTIMIZED_REMOVED_FALSY
  }

  /** The kinds the type's resolved form has been simplified to. */
  Key<EnumSet<OptimizedKind>> KEY_RESOLVE_OPTIMIZED = Key.create("js.union.or.intersection.resolve.optimized");

  @NotNull List<JSType> getTypes();

  default boolean isUnionType() {
    return this instanceof JSUnionType;
  }

  default @NotNull Set<OptimizedKind> getResolvedOptimized() {
    EnumSet<OptimizedKind> flag = getResolvedFlag(KEY_RESOLVE_OPTIMIZED);
    return flag == null ? Collections.emptySet() : flag;
  }
}
