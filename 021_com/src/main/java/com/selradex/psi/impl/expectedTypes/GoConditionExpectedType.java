/*
 * Describes the expected type of a condition, whose type and presentation text are bool. A
 * candidate is compatible exactly when GoTypeUtil.isBoolean accepts it in the context element
 * taken from the resolve state. The owner, strict and variadic arguments are ignored.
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

public class GoConditionExpectedType implements GoExpectedType {
  @NotNull private final GoType myType;

  public GoConditionExpectedType(@NotNull PsiElement context) {
    myType = GoLightType.getBoolType(context);
  }

  @NotNull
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
    // A null type is passed straight to GoTypeUtil.isBoolean, so how a missing type is judged
    // rests on that helper.
    return GoTypesCompatibilityInfo.of(GoTypeUtil.isBoolean(type, GoPsiImplUtil.getContextElement(state)));
  }

  @NotNull
  @Override
  public String getPresentationText() {
    return "bool";
  }

  @Override
  public String toString() {
    // toString names the role, while getPresentationText shows the type itself.
    return "condition";
  }
}
