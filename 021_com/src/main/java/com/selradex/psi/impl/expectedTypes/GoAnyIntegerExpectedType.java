/*
 * Describes an expected operand that accepts any integer type, while reporting int as its type and
 * its presentation text. Compatibility rests only on the candidate's underlying type, resolved in
 * the context element taken from the resolve state. The owner, strict and variadic arguments play
 * no part in the result.
 */
package com.selradex.psi.impl.expectedTypes;

import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatibilityInfo;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoAnyIntegerExpectedType implements GoExpectedType {
  private final GoType myType;

  public GoAnyIntegerExpectedType(@NotNull PsiElement context) {
    myType = GoLightType.getIntType(context);
  }

  @Nullable
  @Override
  public GoType getType() {
    return myType;
  }

  @Override
  public boolean isVariadic() {
    return false;
  }

  @NotNull
  @Override
  public GoTypesCompatibilityInfo checkCompatibleWith(@Nullable GoType type,
                                                      @Nullable GoTypeOwner typeOwner,
                                                      boolean strict,
                                                      boolean variadic, @Nullable ResolveState state) {
    PsiElement context = GoPsiImplUtil.getContextElement(state);
    // A null candidate is incompatible; otherwise the test sees the candidate's underlying type
    // rather than the type as written.
    return GoTypesCompatibilityInfo.of(type != null && GoTypeUtil.isIntegerType(type.getUnderlyingType(context), context));
  }

  @NotNull
  @Override
  public String getPresentationText() {
    return "int";
  }

  @Override
  public String toString() {
    return "int";
  }
}
