/*
 * Contract for the type that a position in code expects: implementations report that type and
 * whether it is variadic, judge a candidate type and its owner against it, and give text to
 * display.
 */
package com.selradex.psi.impl.expectedTypes;

import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatibilityInfo;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoExpectedType {
  @Nullable
  GoType getType();

  boolean isVariadic();

  @NotNull
  GoTypesCompatibilityInfo checkCompatibleWith(@Nullable GoType type,
                                               @Nullable GoTypeOwner typeOwner,
                                               boolean strict, boolean variadic, @Nullable ResolveState state);

  @NotNull
  String getPresentationText();
}
