package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.NotNull;

/** A generic parameter used as a type. */
public interface JSGenericParameterType extends JSType {
  /** Whether a parameter is being applied (its arguments are being put in) or not. */
  enum JSGenericState {
    NON, APPLYING
  }

  @NotNull JSTypeSubstitutor.JSTypeGenericId getGenericId();

  /** The type the parameter is bound by ({@code T extends C}), null where it has none. */
  @org.jetbrains.annotations.Nullable JSType getConstraintType();

  /** Whether its arguments are being put in now. */
  default boolean isApplying() {
    return false;
  }
}
