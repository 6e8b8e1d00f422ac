/*
 * Wraps another expected type and adds one rule: a nil value is refused. Type, variadic flag and
 * presentation text all come from the wrapped type, so the wrapper looks like its base to
 * GoExpectedTypes queries. Only checkCompatibleWith and toString behave differently.
 */
package com.selradex.psi.impl.expectedTypes;

import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.typesCompatibility.GoSimpleIncompatibilityDetails;
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatibilityInfo;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoNotNilExpectedType implements GoExpectedType {
  @NotNull
  private final GoExpectedType myBaseExpectedType;

  public GoNotNilExpectedType(@NotNull GoExpectedType baseExpectedType) {
    myBaseExpectedType = baseExpectedType;
  }

  @NotNull
  public GoExpectedType getBaseExpectedType() {
    return myBaseExpectedType;
  }

  @Nullable
  @Override
  public GoType getType() {
    return myBaseExpectedType.getType();
  }

  @Override
  public boolean isVariadic() {
    return myBaseExpectedType.isVariadic();
  }

  @NotNull
  @Override
  public GoTypesCompatibilityInfo checkCompatibleWith(@Nullable GoType assigmentType,
                                                      @Nullable GoTypeOwner assigmentTypeOwner,
                                                      boolean assigment,
                                                      boolean assigmentVariadic,
                                                      @Nullable ResolveState context) {
    // Nil is detected from the owner expression, not from the type. A nil value is refused with
    // CANNOT_BE_NIL details even when the base type would accept nil; all other values get the
    // base's result unchanged.
    return GoExpressionUtil.isNil(assigmentTypeOwner)
           ? new GoTypesCompatibilityInfo(false, GoSimpleIncompatibilityDetails.CANNOT_BE_NIL)
           : myBaseExpectedType.checkCompatibleWith(assigmentType, assigmentTypeOwner, assigment, assigmentVariadic, context);
  }

  @NotNull
  @Override
  public String getPresentationText() {
    return myBaseExpectedType.getPresentationText();
  }

  @Override
  public String toString() {
    // Unlike getPresentationText, which shows only the base text, this marks the extra rule with a
    // "not nil" prefix.
    return "not nil " + myBaseExpectedType.toString();
  }
}
