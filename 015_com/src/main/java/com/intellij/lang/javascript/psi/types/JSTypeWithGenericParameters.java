package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import java.util.Set;
import org.jetbrains.annotations.NotNull;

/** A type that declares generic parameters of its own, as a generic function type does. */
public interface JSTypeWithGenericParameters extends JSType {
  @NotNull Set<JSTypeSubstitutor.JSTypeGenericId> getGenericIds();
}
