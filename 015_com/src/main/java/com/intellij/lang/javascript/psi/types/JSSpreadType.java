package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import org.jetbrains.annotations.Nullable;

/**
 * A spread in a list of types or values: {@code ...T[]} in a tuple, {@code ...xs} in a call. Its elements have the
 * component type of the spread type.
 */
public interface JSSpreadType extends JSSpreadOrRestType {
  /** The type of each element the spread gives. */
  default @Nullable JSType getComponentType() {
    JSType inner = getInnerType();
    if (inner instanceof JSArrayType) return ((JSArrayType)inner).getType();
    return JSTypeUtils.getIterableComponentType(inner);
  }

  /** Spreads an array of any length ({@code ...T[]}), as the rest of a tuple does. */
  default boolean isRest() {
    JSType inner = JSTypeUtils.unwrapType(getInnerType());
    return inner instanceof JSArrayType;
  }

  /** Spreads a type whose length is known only when it is instantiated: a generic parameter or a tuple ({@code ...T}). */
  default boolean isVariadic() {
    JSType inner = JSTypeUtils.unwrapType(getInnerType());
    return inner instanceof JSGenericParameterType || inner instanceof JSTupleType;
  }
}
