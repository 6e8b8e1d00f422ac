package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.EnumConstantValue;
import com.intellij.lang.javascript.psi.types.JSBigIntLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNumberLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSStringLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.psi.PsiElement;
import java.math.BigInteger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The value of an enum member known while compiling, as its type: a string, number or BigInt literal type, or the
 * {@code typeof} type of an initializer that does not fold to a constant.
 */
public final class EnumTypeConstValue implements EnumConstantValue {
  private final @NotNull JSType myType;

  public EnumTypeConstValue(@NotNull JSType type) {
    myType = type;
  }

  public static @NotNull EnumTypeConstValue createForNumber(double value, @Nullable String text, @NotNull PsiElement member) {
    return new EnumTypeConstValue(new JSNumberLiteralTypeImpl(value, false, JSTypeSourceFactory.createTypeSource(member, true), text));
  }

  public static @NotNull EnumTypeConstValue createForBigInt(@NotNull BigInteger value, @Nullable String text, @NotNull PsiElement member) {
    return new EnumTypeConstValue(new JSBigIntLiteralTypeImpl(value, false, JSTypeSourceFactory.createTypeSource(member, true), text));
  }

  @Override
  public @Nullable String getStringValue() {
    return myType instanceof JSStringLiteralTypeImpl ? ((JSStringLiteralTypeImpl)myType).getLiteral() : null;
  }

  @Override
  public @Nullable Double getNumericValue() {
    return myType instanceof JSNumberLiteralTypeImpl ? ((JSNumberLiteralTypeImpl)myType).getLiteral() : null;
  }

  @Override
  public @Nullable BigInteger getBigIntValue() {
    return myType instanceof JSBigIntLiteralTypeImpl ? ((JSBigIntLiteralTypeImpl)myType).getLiteral() : null;
  }

  @Override
  public @Nullable String getAsString() {
    if (myType instanceof JSNumberLiteralTypeImpl) return ((JSNumberLiteralTypeImpl)myType).getValueAsString();
    if (myType instanceof JSBigIntLiteralTypeImpl) return ((JSBigIntLiteralTypeImpl)myType).getValueAsString();
    return getStringValue();
  }

  @Override
  public boolean isLiteral() {
    return myType instanceof JSStringLiteralTypeImpl || myType instanceof JSNumberLiteralTypeImpl || myType instanceof JSBigIntLiteralTypeImpl;
  }

  @Override
  public @Nullable JSType getExpandedJSType(@Nullable PsiElement context) {
    return myType;
  }

  @Override
  public boolean isValid() {
    return true;
  }

  /** The value as code writes it: a string quoted, a number or BigInt as its value; none for a {@code typeof} type. */
  @Override
  public @Nullable String getDescription() {
    String string = getStringValue();
    return string != null ? "\"" + string + "\"" : getAsString();
  }

  /** The number this much past this one's, for the member after it that has no initializer; only a number has one. */
  @Override
  public @NotNull EnumConstantValue increaseNumericDelta(int delta) {
    Double number = getNumericValue();
    if (number == null) return InvalidEnumConstantValue.INSTANCE;
    return new EnumTypeConstValue(new JSNumberLiteralTypeImpl(number + delta, false, myType.getSource(), null));
  }
}
