/*
 * Expected type for a value that can be ranged over, such as the operand of a for-range. It has no
 * concrete type and is never variadic. Every check goes to GoTypeUtil.isIterable, resolved against
 * the context element from the resolve state.
 */
package com.selradex.psi.impl.expectedTypes;

import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatibilityInfo;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoIterableExpectedType implements GoExpectedType {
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
    // The owner, the assignment flag and the variadic flag are ignored, so only the assigned type
    // and the context element decide the result.
    return GoTypesCompatibilityInfo.of(GoTypeUtil.isIterable(assigmentType, GoPsiImplUtil.getContextElement(context)));
  }

  @NotNull
  @Override
  public String getPresentationText() {
    return "iterable";
  }

  @Override
  public String toString() {
    return "iterable";
  }
}
