package com.intellij.lang.javascript.psi.types;

import org.jetbrains.annotations.NotNull;

/**
 * The one id under which generic inference records the generic parameters of a function type compared from outside
 * the call being inferred (they are kept as a union of their declarations).
 */
public final class JSExternalGenericId implements JSTypeSubstitutor.JSTypeGenericId {
  public static final JSExternalGenericId INSTANCE = new JSExternalGenericId();

  private JSExternalGenericId() {
  }

  @Override
  public @NotNull String getName() {
    return "<external>";
  }

  @Override
  public String toString() {
    return getName();
  }
}
