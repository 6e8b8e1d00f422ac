package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.psi.PsiElement;
import java.math.BigInteger;
import org.jetbrains.annotations.Nullable;

/** The value of an enum member where it is known while compiling: a string or a number. */
public interface EnumConstantValue {
  @Nullable String getStringValue();

  @Nullable Double getNumericValue();

  @Nullable BigInteger getBigIntValue();

  /** The value as text, null where it is not known. */
  @Nullable String getAsString();

  /** Whether the value is a literal (so that the member's type is that literal's). */
  boolean isLiteral();

  /** The literal type of the value, null where it is not known. */
  @Nullable JSType getExpandedJSType(@Nullable PsiElement context);

  /** Whether the value is known while compiling. */
  boolean isValid();

  /** The value as code writes it, null where it is not known. */
  @Nullable String getDescription();

  /** The value of the member after this one that has no initializer: this number plus the delta (invalid for others). */
  @org.jetbrains.annotations.NotNull EnumConstantValue increaseNumericDelta(int delta);
}
