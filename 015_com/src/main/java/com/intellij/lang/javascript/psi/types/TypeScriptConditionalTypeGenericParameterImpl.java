/*
 * A generic parameter used for TypeScript conditional types, which keeps its own class when it is
 * copied.
 */
package com.intellij.lang.javascript.psi.types;

import org.jetbrains.annotations.NotNull;

public final class TypeScriptConditionalTypeGenericParameterImpl extends JSGenericParameterImpl {
  public TypeScriptConditionalTypeGenericParameterImpl(@NotNull JSTypeSubstitutor.JSTypeGenericId id, @NotNull JSTypeSource source) {
    // Without an explicit state, the parameter starts as NON.
    super(id, source, JSGenericParameterType.JSGenericState.NON, null);
  }

  public TypeScriptConditionalTypeGenericParameterImpl(@NotNull JSTypeSubstitutor.JSTypeGenericId id, @NotNull JSTypeSource source,
                                                       @NotNull JSGenericParameterType.JSGenericState isApplying) {
    super(id, source, isApplying, null);
  }

  @NotNull
  @Override
  public JSGenericParameterImpl copyWithSourceAndApplying(@NotNull JSTypeSource source, @NotNull JSGenericParameterType.JSGenericState state) {
    // Building a new instance of this class means that copies with a new source or state stay this
    // subclass and do not become a plain JSGenericParameterImpl.
    return new TypeScriptConditionalTypeGenericParameterImpl(getGenericId(), source, state);
  }
}
