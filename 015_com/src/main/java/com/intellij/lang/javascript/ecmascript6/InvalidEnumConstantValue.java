/*
 * A single shared value for an enum member whose value cannot be computed. Every accessor gives
 * null or false, and EnumTypeConstValue hands it out when asked to step a non-numeric value.
 */
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.EnumConstantValue;
import com.intellij.psi.PsiElement;
import java.math.BigInteger;
import org.jetbrains.annotations.Nullable;

/** The value of an enum member that is not known while compiling. */
public final class InvalidEnumConstantValue implements EnumConstantValue {
  /**
   * The constructor is private, so this is the only instance and callers may compare against it by
   * identity.
   */
  public static final InvalidEnumConstantValue INSTANCE = new InvalidEnumConstantValue();

  private InvalidEnumConstantValue() {
  }

  @Override
  public @Nullable String getStringValue() {
    return null;
  }

  @Override
  public @Nullable Double getNumericValue() {
    return null;
  }

  @Override
  public @Nullable BigInteger getBigIntValue() {
    return null;
  }

  @Override
  public @Nullable String getAsString() {
    return null;
  }

  @Override
  public boolean isLiteral() {
    return false;
  }

  @Override
  public @Nullable JSType getExpandedJSType(@Nullable PsiElement context) {
    return null;
  }

  @Override
  public boolean isValid() {
    return false;
  }

  @Override
  public @Nullable String getDescription() {
    return null;
  }

  @Override
  public @org.jetbrains.annotations.NotNull EnumConstantValue increaseNumericDelta(int delta) {
    // Returning itself keeps every member after an unknown one unknown, whatever the delta.
    return this;
  }
}
