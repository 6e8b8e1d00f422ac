/*
 * Default expected type built from a concrete Go type, optionally variadic. The check handles nil
 * first, then a value spread with three dots, then splits both types into lists and checks each
 * value against the expected type at the same index. getTypeByIndex lets a variadic expectation
 * reuse its last element for extra values. isNilCompatible decides which underlying types accept
 * nil.
 */
package com.selradex.psi.impl.expectedTypes;

import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoMapType;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.impl.GoCType;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.typesCompatibility.GoSimpleIncompatibilityDetails;
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatibilityInfo;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoExpectedTypeImpl implements GoExpectedType {
  protected final GoType myType;
  private final boolean myVariadic;

  public GoExpectedTypeImpl(@NotNull GoType type, boolean variadic) {
    // When the type comes from a completion copy of the file, its original is stored instead.
    myType = CompletionUtil.getOriginalOrSelf(type);
    myVariadic = variadic;
  }

  public GoExpectedTypeImpl(@NotNull GoType type) {
    this(type, false);
  }

  @NotNull
  @Override
  public GoType getType() {
    return myType;
  }

  @Override
  public boolean isVariadic() {
    return myVariadic;
  }

  @NotNull
  @Override
  public GoTypesCompatibilityInfo checkCompatibleWith(@Nullable GoType type,
                                                      @Nullable GoTypeOwner typeOwner,
                                                      boolean strict, boolean variadic, @Nullable ResolveState state) {
    if (GoExpressionUtil.isNil(typeOwner)) {
      // A nil argument is accepted if it is spread with three dots or if the expected type can
      // hold nil; no other comparison follows.
      return GoTypesCompatibilityInfo.of(variadic || isNilCompatible(strict, state));
    }

    PsiElement context = GoPsiImplUtil.getContextElement(state);

    if (variadic) {
      // Spreading a value needs a variadic expectation, and the value must then be assignable to a
      // slice of the element type; for example, an expected int accepts a []int.
      return !myVariadic
             ? new GoTypesCompatibilityInfo(false, GoSimpleIncompatibilityDetails.INVALID_USE_OF_TRIPLE_DOT)
             : GoTypesCompatibilityInfo.of(GoTypeUtil.isAssignable(new GoLightType.LightSliceType(myType), type, context,
                                                                   strict));
    }

    List<GoType> actualTypes = GoTypeUtil.getListOfTypesFromTypeList(type);
    List<GoType> expectedTypes = GoTypeUtil.getListOfTypesFromTypeList(myType);

    int actualSize = actualTypes.size();
    int expectedSize = expectedTypes.size();

    // a variadic expected type may receive no value for its last element
    if (actualSize != expectedSize && (!myVariadic || actualSize < expectedSize - 1)) {
      // Example: with three expected types and variadic set, two values pass because the last may
      // be empty, and five values also pass. One value fails. Without variadic, only three values
      // pass.
      return GoTypesCompatibilityInfo.NOT_COMPATIBLE;
    }

    for (int i = 0; i < actualSize; i++) {
      // Past the end of a variadic list the last expected type repeats; a null expected type skips
      // the check for that value.
      GoType expectedType = getTypeByIndex(expectedTypes, i);
      GoTypesCompatibilityInfo checkResult = expectedType != null
                                             ? GoTypeUtil.checkAssignable(expectedType, actualTypes.get(i), strict,
                                                                          context)
                                             : null;

      if (checkResult != null && !checkResult.areCompatible()) {
        return checkResult;
      }
    }

    return GoTypesCompatibilityInfo.COMPATIBLE;
  }

  @Nullable
  private GoType getTypeByIndex(@NotNull List<GoType> types, int index) {
    if (index < types.size()) {
      return types.get(index);
    }
    // Returns null past the end of a non-variadic list, and also when the list is empty.
    return myVariadic ? ContainerUtil.getLastItem(types) : null;
  }

  protected boolean isNilCompatible(boolean strict, @Nullable ResolveState state) {
    // nil fits pointer, function, interface, map, channel and slice types but not arrays. An
    // unresolved named type is let through only when not strict, and C types are accepted.
    GoType expectedType = myType.getUnderlyingType(state);
    return expectedType instanceof GoPointerType ||
           expectedType instanceof GoFunctionType ||
           expectedType instanceof GoInterfaceType ||
           expectedType instanceof GoMapType ||
           expectedType instanceof GoChannelType ||
           expectedType instanceof GoArrayOrSliceType && !((GoArrayOrSliceType)expectedType).isArray() ||
           GoTypeUtil.isNamedType(expectedType) && expectedType.resolve(state) == null && !strict ||
           expectedType instanceof GoCType;
  }

  @NotNull
  @Override
  public String getPresentationText() {
    return myType.getPresentationText();
  }

  @Override
  public String toString() {
    return myType.getText() + (myVariadic ? " (variadic)" : "");
  }
}
