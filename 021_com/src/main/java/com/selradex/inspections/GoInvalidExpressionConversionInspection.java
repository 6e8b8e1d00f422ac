package com.selradex.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.psi.PsiElement;
import com.intellij.util.ThreeState;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.*;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.util.Value;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Map;
import java.util.Set;

/**
 * Reports a conversion T(x) that Go does not allow, and holds the conversion rules: a value converts to a type it is
 * assignable to or whose underlying type is identical to its own, numbers to numbers, integers and byte or rune slices
 * to strings and strings to byte or rune slices; a constant converts only where the type can represent its value.
 */
public class GoInvalidExpressionConversionInspection extends GoInspectionBase {
  /** The builtin types whose conversions the rules know in full. */
  private static final Set<String> BUILTIN = Set.of("bool", "string", "int", "int8", "int16", "int32", "int64", "uint", "uint8", "uint16",
    "uint32", "uint64", "uintptr", "byte", "rune", "float32", "float64", "complex64", "complex128");

  /** The range of each integer type as its number of bits and whether it is signed. */
  private static final Map<String, int[]> INTEGER_BITS = Map.ofEntries(
    Map.entry("int8", new int[]{8, 1}), Map.entry("int16", new int[]{16, 1}), Map.entry("int32", new int[]{32, 1}),
    Map.entry("rune", new int[]{32, 1}), Map.entry("int64", new int[]{64, 1}), Map.entry("int", new int[]{64, 1}),
    Map.entry("uint8", new int[]{8, 0}), Map.entry("byte", new int[]{8, 0}), Map.entry("uint16", new int[]{16, 0}),
    Map.entry("uint32", new int[]{32, 0}), Map.entry("uint64", new int[]{64, 0}), Map.entry("uint", new int[]{64, 0}),
    Map.entry("uintptr", new int[]{64, 0}));

  @Override
  protected GoVisitor buildGoVisitor(GoProblemsHolder holder, LocalInspectionToolSession session) {
    return newVisitor(holder);
  }

  @Override
  protected boolean isLegacyErrorInspection() {
    return true;
  }

  public static GoVisitor newVisitor(GoProblemsHolder holder) {
    return new GoVisitor() {
      @Override
      public void visitConversionExpr(GoConversionExpr o) {
        super.visitConversionExpr(o);
        GoType type = o.getType();
        GoExpression expression = o.getExpression();
        GoType expressionType = expression == null ? null : expression.getGoType(null);
        if (type == null || expressionType == null) return;
        ThreeState valid = expression.isConstant() && expression.getValue() != null
                           ? isValidConstExpressionConversion(expression, expressionType, type, false)
                           : isValidConversion(expression, expressionType, type, false, o);
        if (valid == ThreeState.NO) {
          holder.registerProblem(o, message("go.inspection.problem.cannot.convert", code(expression), code(expressionType.getPresentationText()),
                                            code(type.getPresentationText())));
        }
      }
    };
  }

  private static String name(GoType type) {
    if (type instanceof GoLightType.LightUntypedType) type = ((GoLightType.LightUntypedType)type).getDefaultType();
    return type == null ? "" : type.getText();
  }

  private static boolean isByteOrRuneSlice(GoType type) {
    GoType element = type instanceof GoLightType.LightSliceType ? ((GoLightType.LightSliceType)type).getType()
                     : type instanceof GoArrayOrSliceType && !((GoArrayOrSliceType)type).isArray() ? ((GoArrayOrSliceType)type).getType() : null;
    return element != null && Set.of("byte", "uint8", "rune", "int32").contains(element.getText());
  }

  /** Whether a value of the type converts to the conversion type: YES, NO, or UNSURE where the rules cannot tell. */
  public static ThreeState isValidConversion(GoTypeOwner typeOwner, GoType type, GoType conversionType, boolean strict, PsiElement context) {
    if (type == null || conversionType == null) return ThreeState.UNSURE;
    if (GoTypeUtil.isAssignable(conversionType, type, context, true)) return ThreeState.YES;
    GoType from = type.getUnderlyingType(context);
    GoType to = conversionType.getUnderlyingType(context);
    if (from == null) from = type;
    if (to == null) to = conversionType;
    if (GoTypeUtil.identical(from, to, true, context)) return ThreeState.YES;
    boolean fromNumber = GoTypeUtil.isNumericType(from, context) || GoTypeUtil.isUntypedNumericType(from);
    if (fromNumber && GoTypeUtil.isNumericType(to, context)) return ThreeState.YES;
    boolean fromInteger = GoTypeUtil.isIntegerType(from, context) || GoTypeUtil.isUntypedIntegerType(from);
    boolean fromString = GoTypeUtil.isString(from, context) || from instanceof GoLightType.LightUntypedStringType;
    if (GoTypeUtil.isString(to, context) && (fromInteger || fromString || isByteOrRuneSlice(from))) return ThreeState.YES;
    if (fromString && isByteOrRuneSlice(to)) return ThreeState.YES;
    // Between builtin types the rules above are all there is; other types (pointers, channels, named types) are not judged.
    return BUILTIN.contains(name(from)) && BUILTIN.contains(name(to)) ? ThreeState.NO : ThreeState.UNSURE;
  }

  public static ThreeState isValidConversion(GoTypeOwner typeOwner, GoType type, GoType conversionType, boolean strict) {
    return isValidConversion(typeOwner, type, conversionType, strict, typeOwner);
  }

  /** Whether the constant value fits the target type: an integer in the range of an integer type, a number in a float type. */
  public static ThreeState isRepresentable(GoExpression expression, Value<?> value, GoType type, GoType target, boolean strict) {
    if (value == null || target == null) return ThreeState.UNSURE;
    GoType to = target.getUnderlyingType(expression);
    String name = name(to != null ? to : target);
    Long integer = value.getInteger();
    int[] bits = INTEGER_BITS.get(name);
    if (bits != null) {
      BigInteger v;
      if (integer == null) {
        Double number = value.getDouble();
        if (number == null) return ThreeState.UNSURE;
        if (number.isInfinite() || number != Math.floor(number)) return ThreeState.NO;
        v = new BigDecimal(number).toBigInteger();
      }
      else {
        v = BigInteger.valueOf(integer);
      }
      BigInteger max = BigInteger.ONE.shiftLeft(bits[0] - bits[1]).subtract(BigInteger.ONE);
      BigInteger min = bits[1] == 1 ? BigInteger.ONE.shiftLeft(bits[0] - 1).negate() : BigInteger.ZERO;
      return ThreeState.fromBoolean(v.compareTo(min) >= 0 && v.compareTo(max) <= 0);
    }
    if (name.startsWith("float") || name.startsWith("complex")) return ThreeState.fromBoolean(value.getDouble() != null || value.getComplex() != null);
    if (name.equals("string")) return ThreeState.fromBoolean(value.getString() != null || integer != null);
    if (name.equals("bool")) return ThreeState.fromBoolean(value.getValue() instanceof Boolean);
    return ThreeState.UNSURE;
  }

  public static ThreeState isValidConstExpressionConversion(GoExpression expression, GoType type, GoType conversionType, boolean strict) {
    ThreeState representable = isRepresentable(expression, expression.getValue(), type, conversionType, strict);
    return representable != ThreeState.UNSURE ? representable : isValidConversion(expression, type, conversionType, strict, expression);
  }
}
