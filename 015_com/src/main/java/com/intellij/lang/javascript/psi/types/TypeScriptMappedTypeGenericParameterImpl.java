/*
 * Generic parameter type used for mapped types, built through the base constructor with a null
 * last argument. The two-argument constructor defaults the state to NON. copyWithSourceAndApplying
 * keeps this subclass and the generic id, and replaces only the source and the state.
 */
package com.intellij.lang.javascript.psi.types;

import org.jetbrains.annotations.NotNull;

public final class TypeScriptMappedTypeGenericParameterImpl extends JSGenericParameterImpl {
  public TypeScriptMappedTypeGenericParameterImpl(@NotNull JSTypeSubstitutor.JSTypeGenericId id, @NotNull JSTypeSource source) {
    super(id, source, JSGenericParameterType.JSGenericState.NON, null);
  }

  public TypeScriptMappedTypeGenericParameterImpl(@NotNull JSTypeSubstitutor.JSTypeGenericId id, @NotNull JSTypeSource source,
                                                  @NotNull JSGenericParameterType.JSGenericState state) {
    super(id, source, state, null);
  }

  @NotNull
  @Override
  public JSGenericParameterImpl copyWithSourceAndApplying(@NotNull JSTypeSource source, @NotNull JSGenericParameterType.JSGenericState state) {
    return new TypeScriptMappedTypeGenericParameterImpl(getGenericId(), source, state);
  }
}
