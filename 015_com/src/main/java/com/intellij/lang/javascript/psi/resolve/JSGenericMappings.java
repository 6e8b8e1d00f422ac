package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.util.containers.MultiMap;
import org.jetbrains.annotations.NotNull;

/**
 * The types found for generic parameters while a call's generic arguments are inferred: each parameter with every
 * type an argument gave it, joined later into one.
 */
public final class JSGenericMappings {
  private final @NotNull MultiMap<JSTypeSubstitutor.JSTypeGenericId, JSType> myMapping;
  private final @NotNull MultiMap<JSTypeSubstitutor.JSTypeGenericId, JSType> myDeepMapping;

  public JSGenericMappings() {
    this(MultiMap.create());
  }

  public JSGenericMappings(@NotNull MultiMap<JSTypeSubstitutor.JSTypeGenericId, JSType> mapping) {
    this(mapping, MultiMap.create());
  }

  private JSGenericMappings(@NotNull MultiMap<JSTypeSubstitutor.JSTypeGenericId, JSType> mapping,
                            @NotNull MultiMap<JSTypeSubstitutor.JSTypeGenericId, JSType> deepMapping) {
    myMapping = mapping;
    myDeepMapping = deepMapping;
  }

  /** The types found for parameters inside the arguments' own types, applied to the others once they are joined. */
  public @NotNull MultiMap<JSTypeSubstitutor.JSTypeGenericId, JSType> getDeepMapping() {
    return myDeepMapping;
  }

  public @NotNull MultiMap<JSTypeSubstitutor.JSTypeGenericId, JSType> getMapping() {
    return myMapping;
  }

  /** A mappings object that collects into another map, as a nested check does apart from the outer one. */
  public @NotNull JSGenericMappings copyWithMapping(@NotNull MultiMap<JSTypeSubstitutor.JSTypeGenericId, JSType> mapping) {
    return new JSGenericMappings(mapping, myDeepMapping);
  }
}
