/*
 * Picks the Go zero value for a type and tests whether an expression spells that zero value. of
 * maps the type through its default type to its contextless underlying type and chooses a
 * category. getText turns the category into source text, and isZeroValue checks an expression
 * against it.
 */
package com.selradex.util;

import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoCompositeLit;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoLiteral;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoMapType;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum GoZeroValue {
  FALSE("false"),
  ZERO("0"),
  EMPTY_STRING("\"\""),
  NIL("nil"),
  /**
   * Struct and array types fall here; they have no single-token text, so getText returns the
   * caller's default for them.
   */
  EMPTY_LITERAL(null);

  private final String myText;

  GoZeroValue(@Nullable String text) {
    myText = text;
  }

  @Nullable
  public String getText() {
    return myText;
  }

  @Contract("null -> null")
  public static GoZeroValue of(@Nullable GoType type) {
    GoType defaultType = GoTypeUtil.getDefaultType(type);
    GoType underlyingType = defaultType != null ? defaultType.getContextlessUnderlyingType() : null;
    if (underlyingType == null) return null;

    if (GoTypeUtil.isNumericType(underlyingType, null)) {
      return ZERO;
    }
    if (GoTypeUtil.isString(underlyingType, null)) {
      return EMPTY_STRING;
    }
    if (GoTypeUtil.isBoolean(underlyingType, null)) {
      return FALSE;
    }
    boolean isSlice = underlyingType instanceof GoArrayOrSliceType && !((GoArrayOrSliceType)underlyingType).isArray();
    return isSlice || PsiTreeUtil.instanceOf(underlyingType, GoPointerType.class, GoFunctionType.class, GoInterfaceType.class,
                                             GoChannelType.class, GoMapType.class)
           ? NIL
           : EMPTY_LITERAL;
  }

  @NotNull
  public static String getText(@Nullable GoType type, @NotNull String defaultValue) {
    GoZeroValue zeroValue = of(type);
    return ObjectUtils.notNull(zeroValue != null ? zeroValue.getText() : null, defaultValue);
  }

  @Contract("null, _ -> false; _, null -> false")
  public static boolean isZeroValue(@Nullable GoExpression expr, @Nullable GoType type) {
    if (expr == null || type == null) return false;
    GoZeroValue zeroValue = of(type);
    if (zeroValue == null) return false;
    switch (zeroValue) {
      case FALSE:
        return expr.textMatches("false");
      case ZERO:
        // Only literal expressions are evaluated, so a constant name or expression is not counted
        // even if its value is zero.
        Value value = expr instanceof GoLiteral ? expr.getValue() : null;
        Long longValue = value != null ? value.getInteger() : null;
        return longValue != null && longValue == 0;
      case EMPTY_STRING:
        // Both an empty interpreted literal and an empty raw literal count.
        return expr.textMatches("\"\"") || expr.textMatches("``");
      case NIL:
        return expr.textMatches("nil");
      case EMPTY_LITERAL:
        // Needs a composite literal with no elements whose own type is assignable to the given
        // type.
        GoLiteralValue literalValue = ObjectUtils.doIfCast(expr, GoCompositeLit.class,
                                                           GoCompositeLit::getLiteralValue);
        return literalValue != null && literalValue.getElementList().isEmpty()
               && type.isAssignableFrom(expr.getGoType(null), expr);
    }
    return false;
  }
}
