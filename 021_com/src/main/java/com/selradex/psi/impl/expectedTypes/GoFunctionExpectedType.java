/*
 * Expected type that accepts any value whose type is a function type. It has no concrete type, so
 * getType is null, and findFunctionType and getTypes in GoExpectedTypes skip it. It is never
 * variadic, and it presents itself as "function".
 */
package com.selradex.psi.impl.expectedTypes;

import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatibilityInfo;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoFunctionExpectedType implements GoExpectedType {
  @Nullable
  @Override
  public GoType getType() {
    return null;
  }

  @Override
  public boolean isVariadic() {
    return false;
  }

  @NotNull
  @Override
  public GoTypesCompatibilityInfo checkCompatibleWith(@Nullable GoType assigmentType,
                                                      @Nullable GoTypeOwner assigmentTypeOwner,
                                                      boolean assigment,
                                                      boolean assigmentVariadic,
                                                      @Nullable ResolveState context) {
    // Tests the assigned type object directly, without resolving an underlying type as
    // findFunctionType does. A null type fails the instanceof test and is reported as
    // incompatible.
    return GoTypesCompatibilityInfo.of(assigmentType instanceof GoFunctionType);
  }

  @NotNull
  @Override
  public String getPresentationText() {
    return "function";
  }

  @Override
  public String toString() {
    return "function";
  }
}
