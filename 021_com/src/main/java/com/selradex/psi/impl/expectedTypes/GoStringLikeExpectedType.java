/*
 * Models an expected type that accepts any value whose underlying type is a string. It has no
 * concrete type of its own, so getType returns null and each candidate is judged on its own.
 */
package com.selradex.psi.impl.expectedTypes;

import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatibilityInfo;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoStringLikeExpectedType implements GoExpectedType {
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
    // A candidate is compatible only when it is not in a variadic position, the expression is not
    // nil, and its underlying type, resolved through the given state, is a string. A null type
    // passes a null underlying type on to the string check.
    return GoTypesCompatibilityInfo.of(!variadic && !GoExpressionUtil.isNil(typeOwner) && GoTypeUtil.isString(type != null ? type.getUnderlyingType(state) : null, GoPsiImplUtil.getContextElement(state)));
  }

  @Override
  public @NotNull String getPresentationText() {
    return "string";
  }

  @Override
  public String toString() {
    return "string like";
  }
}
