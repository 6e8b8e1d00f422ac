package com.selradex.psi;

public interface GoArrayOrSliceType extends GoType {
  default GoType getType() {
    return null;
  }

  default boolean isArray() {
    return false;
  }

  /** The array's length, or -1 for a slice. */
  default int getLength() {
    return -1;
  }

  /** The length expression of an array type. */
  default GoExpression getExpression() {
    return null;
  }
}
