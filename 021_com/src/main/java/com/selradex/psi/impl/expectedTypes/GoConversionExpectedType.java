/*
 * Checks whether a value can be converted to the stored target type, reusing the validity test
 * from GoInvalidExpressionConversionInspection. The type, the variadic flag and the presentation
 * text come from GoExpectedTypeImpl. Only the compatibility check differs, and it ignores the
 * variadic argument.
 */
package com.selradex.psi.impl.expectedTypes;

import com.selradex.inspections.GoInvalidExpressionConversionInspection;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatibilityInfo;
import com.intellij.psi.ResolveState;
import com.intellij.util.ThreeState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoConversionExpectedType extends GoExpectedTypeImpl {
  public GoConversionExpectedType(@NotNull GoType type) {
    super(type);
  }

  @NotNull
  @Override
  public GoTypesCompatibilityInfo checkCompatibleWith(@Nullable GoType type,
                                                      @Nullable GoTypeOwner typeOwner,
                                                      boolean strict,
                                                      boolean variadic, @Nullable ResolveState state) {
    // The test yields YES, NO or UNSURE, and takes the owner, its type, the target and the strict
    // flag.
    ThreeState result = GoInvalidExpressionConversionInspection.isValidConversion(typeOwner, type, myType, strict,
                                                                                  GoPsiImplUtil.getContextElement(state));
    // in strict mode an undetermined conversion is rejected, otherwise it is accepted
    return GoTypesCompatibilityInfo.of(strict ? result == ThreeState.YES : result != ThreeState.NO);
  }
}
