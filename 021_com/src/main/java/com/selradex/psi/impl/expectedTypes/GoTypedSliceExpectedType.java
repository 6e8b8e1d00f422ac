/*
 * Models an expected type that accepts any slice, whatever its element type, and rejects arrays,
 * nil and variadic positions. It carries no concrete type, so getType returns null and
 * compatibility is decided per candidate.
 */
package com.selradex.psi.impl.expectedTypes;

import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.typesCompatibility.GoSimpleIncompatibilityDetails;
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatibilityInfo;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTypedSliceExpectedType implements GoExpectedType {
  @Override
  public @Nullable GoType getType() {
    return null;
  }

  @Override
  public boolean isVariadic() {
    return false;
  }

  @Override
  public @NotNull GoTypesCompatibilityInfo checkCompatibleWith(@Nullable GoType type,
                                                               @Nullable GoTypeOwner typeOwner,
                                                               boolean strict,
                                                               boolean variadic,
                                                               @Nullable ResolveState state) {
    // Nil is tested first so that it reports the specific CANNOT_BE_NIL detail instead of the
    // generic incompatible result.
    if (GoExpressionUtil.isNil(typeOwner)) {
      return new GoTypesCompatibilityInfo(false, GoSimpleIncompatibilityDetails.CANNOT_BE_NIL);
    }
    else if (variadic) {
      return GoTypesCompatibilityInfo.NOT_COMPATIBLE;
    }
    else {
      // Only the underlying type counts, so a named type declared over a slice is accepted as
      // well; a null type stays null and fails the instanceof check.
      GoType resolvedType = type != null ? type.getUnderlyingType(state) : null;
      // Arrays and slices share GoArrayOrSliceType, and isArray tells them apart. For example,
      // [3]int is rejected and []int is accepted.
      return GoTypesCompatibilityInfo.of(resolvedType instanceof GoArrayOrSliceType && !((GoArrayOrSliceType)resolvedType).isArray());
    }
  }

  @Override
  public @NotNull String getPresentationText() {
    return "[]Type";
  }

  @Override
  public String toString() {
    return "[]Type";
  }
}
