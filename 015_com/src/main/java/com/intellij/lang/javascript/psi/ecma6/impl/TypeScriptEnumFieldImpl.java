/*
 * Works out the constant value and the type of each member of a TypeScript enum. The values of all
 * members of one enum are computed together, in declaration order, and cached on the enum. A
 * single field reads its own entry from that map unless its stub already carries the value. Each
 * member depends on the ones before it: a member without an initializer takes the previous value
 * plus one, a bare name copies an earlier member, and other initializers are folded as constant
 * expressions over the earlier values.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSNumberParser;
import com.intellij.lang.javascript.JSStringUtil;
import com.intellij.lang.javascript.ecmascript6.EnumTypeConstValue;
import com.intellij.lang.javascript.ecmascript6.InvalidEnumConstantValue;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.EnumConstantValue;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnumField;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.stubs.JSVariableStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptEnumFieldStub;
import com.intellij.lang.javascript.psi.types.JSBigIntLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSNumberLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSStringLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.JSTypeofTypeImpl;
import com.intellij.lang.javascript.psi.types.primitives.JSBigIntType;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.lang.javascript.psi.util.ExpressionUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.ParameterizedCachedValue;
import com.intellij.psi.util.ParameterizedCachedValueProvider;
import com.intellij.util.ObjectUtils;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TypeScriptEnumFieldImpl extends TypeScriptFieldImpl implements TypeScriptEnumField {

  /**
   * Builds the whole value map in one pass and names the enum itself as the dependency, so any
   * change to the enum drops the cached map for all of its fields.
   */
  private static final ParameterizedCachedValueProvider<Map<TypeScriptEnumField, EnumConstantValue>, TypeScriptEnum> VALUES_PROVIDER =
    enumClass -> CachedValueProvider.Result.create(calculateConstantValuesImpl(enumClass), enumClass);

  private static final Key<ParameterizedCachedValue<Map<TypeScriptEnumField, EnumConstantValue>, TypeScriptEnum>> CACHED_VALUE_KEY =
    Key.create("enum.fields.values");

  public TypeScriptEnumFieldImpl(ASTNode node) {
    super(node);
  }

  public TypeScriptEnumFieldImpl(JSVariableStub<JSVariable> stub,
                                 JSStubElementType<JSVariableStub<JSVariable>, JSVariable> signature) {
    super(stub, signature);
  }

  public @Nullable String getConstantValueDescription() {
    return getConstantValue().getDescription();
  }

  @Override
  public @NotNull EnumConstantValue getConstantValue() {
    // A green stub already holds the value computed at indexing time, so the syntax tree is not
    // loaded; without one the value is computed from the owning enum.
    TypeScriptEnumFieldStub stub = (TypeScriptEnumFieldStub)getGreenStub();
    if (stub != null) {
      return stub.getConstantValue();
    }
    return computeConstantValue();
  }

  private @NotNull EnumConstantValue computeConstantValue() {
    TypeScriptEnum owner = getOwner();
    // A field that is not inside an enum has no sequence to be numbered in, so it is invalid.
    if (owner == null) return InvalidEnumConstantValue.INSTANCE;
    Map<TypeScriptEnumField, EnumConstantValue> valueMap = calculateConstantValues(owner);
    EnumConstantValue value = valueMap.get(this);
    return value != null ? value : InvalidEnumConstantValue.INSTANCE;
  }

  public static @NotNull Map<TypeScriptEnumField, EnumConstantValue> calculateConstantValues(@NotNull TypeScriptEnum enumClass) {
    // The map is computed at most once per enum until the enum changes, and it is shared by every
    // field that asks for its value.
    return CachedValuesManager.getManager(enumClass.getProject())
      .getParameterizedCachedValue(enumClass, CACHED_VALUE_KEY, VALUES_PROVIDER, false, enumClass);
  }

  private static @NotNull Map<TypeScriptEnumField, EnumConstantValue> calculateConstantValuesImpl(@NotNull TypeScriptEnum enumClass) {
    List<TypeScriptEnumField> fields = Arrays.stream(enumClass.getFields())
                                         .filter(el -> el instanceof TypeScriptEnumField)
                                         .map(el -> el)
                                         .collect(Collectors.toList());
    Map<TypeScriptEnumField, EnumConstantValue> result = new HashMap<>();
    // processedValues resolves by-name references to earlier members, while processedValueObjects
    // feeds their raw number, BigInteger or string values to the constant-expression evaluator.
    Map<String, EnumConstantValue> processedValues = new HashMap<>();
    Map<String, Object> processedValueObjects = new HashMap<>();
    // Holds the value of the last member that has a name, invalid ones included, so that the next
    // member without an initializer can increment it.
    EnumConstantValue prevValue = null;
    for (TypeScriptEnumField field : fields) {
      String fieldName = field.getName();
      // Because of the continue, an unnamed member is left out of both name maps and out of
      // prevValue, so a following member without an initializer counts on from the member before
      // it.
      if (StringUtil.isEmpty(fieldName)) {
        result.put(field, InvalidEnumConstantValue.INSTANCE);
        continue;
      }
      String text = field.getLiteralOrReferenceInitializerText();
      EnumConstantValue value = InvalidEnumConstantValue.INSTANCE;
      // A literal, a bare or qualified name, or no initializer at all is handled by
      // getValueForField; any other initializer, such as `A | 4`, is evaluated against the earlier
      // values.
      if (text != null || !field.hasInitializer()) {
        value = getValueForField(enumClass, field, text, processedValues, prevValue);
      } else {
        Object initializerValue = calculateValue(field, processedValueObjects);
        if (initializerValue instanceof String) {
          JSStringType type = new JSStringLiteralTypeImpl((String)initializerValue, false,
                                                          JSTypeSourceFactory.createTypeSource(field, true));
          value = new EnumTypeConstValue(type);
        } else if (initializerValue instanceof BigInteger) {
          JSBigIntType type = new JSBigIntLiteralTypeImpl((BigInteger)initializerValue, false,
                                                          JSTypeSourceFactory.createTypeSource(field, true), null);
          value = new EnumTypeConstValue(type);
        } else if (initializerValue instanceof Number) {
          JSNumberType type = new JSNumberLiteralTypeImpl(toDouble(initializerValue), false,
                                                          JSTypeSourceFactory.createTypeSource(field, true), null);
          value = new EnumTypeConstValue(type);
        }
        else {
          // The initializer could not be folded to a constant, for example a function call, so the
          // member gets the typeof type of that expression instead of a literal type.
          JSExpression initializer = field.getInitializer();
          if (initializer != null) {
            JSTypeofTypeImpl type = new JSTypeofTypeImpl(initializer, JSTypeSourceFactory.createTypeSource(field, true));
            value = new EnumTypeConstValue(type);
          }
        }
      }
      result.put(field, value);
      processedValues.put(fieldName, value);
      // coalesce keeps the first non-null of number, BigInteger and string, so later expressions
      // that refer to this name see its raw constant.
      processedValueObjects.put(fieldName, ObjectUtils.coalesce(value.getNumericValue(), value.getBigIntValue(), value.getStringValue()));
      prevValue = value;
    }
    return result;
  }

  /**
   * The evaluator's numeric results are widened here: Integer and Long are converted, and any
   * other value is cast to Double.
   */
  private static double toDouble(Object value) {
    if (value instanceof Integer) return (Integer)value;
    if (value instanceof Long) return (Long)value;
    return (Double)value;
  }

  private static Object calculateValue(@NotNull TypeScriptEnumField field, Map<String, Object> processedValueObjects) {
    return ExpressionUtil.computeConstantExpression(field.getInitializer(), processedValueObjects);
  }

  private static @NotNull EnumConstantValue getValueForField(@NotNull TypeScriptEnum enumClass,
                                                            @NotNull TypeScriptEnumField field,
                                                            @Nullable String valueText,
                                                            @NotNull Map<String, EnumConstantValue> allPrevValues,
                                                            @Nullable EnumConstantValue prevValue) {
    if (valueText != null) {
      boolean isString = StringUtil.isQuotedString(valueText);
      // Quoted text is never also treated as a number, so "'1'" stays a string.
      boolean isNumber = !isString && JSStringUtil.isNumericValueStart(valueText, true);
      if (isString || isNumber) {
        JSTypeSource source = JSTypeSourceFactory.createTypeSource(field, true);
        if (isNumber) {
          // BigInt parsing is tried first, so bigint literal text gets a bigint type; other
          // numeric text is parsed as a double, and text that neither parser accepts falls through
          // to the string branch below.
          BigInteger bigInt = JSNumberParser.tryParseBigInt(valueText);
          if (bigInt != null) {
            return EnumTypeConstValue.createForBigInt(bigInt, valueText, field);
          }
          Double value = JSNumberParser.tryParseNumericValue(valueText, false);
          if (value != null) {
            return EnumTypeConstValue.createForNumber(value, valueText, field);
          }
        }
        return new EnumTypeConstValue(new JSStringLiteralTypeImpl(StringUtil.unquoteString(valueText), false, source));
      }
      else {
        // Only earlier members are in the map, so a forward reference resolves to invalid; in enum
        // E, `B = E.A` misses on "E.A" and then finds "A" once the "E." prefix is trimmed.
        EnumConstantValue otherValue = allPrevValues.get(valueText);
        if (otherValue == null) {
          String enumName = enumClass.getName();
          if (enumName != null) {
            String withoutEnumName = StringUtil.trimStart(valueText, enumName + ".");
            otherValue = allPrevValues.get(withoutEnumName);
          }
        }
        // Copying an earlier invalid value is refused, so the error passes along the chain as the
        // shared invalid instance.
        return otherValue != null && otherValue.isValid() ? otherValue : InvalidEnumConstantValue.INSTANCE;
      }
    }
    else {
      // A member without an initializer counts on from the one before it: in `A, B = 5, C`, A gets
      // 0 from the branch below, B gets 5 and C gets 6.
      if (!field.hasInitializer()) {
        if (prevValue == null) {
          return EnumTypeConstValue.createForNumber(0.0, "0", field);
        }
        else {
          return prevValue.increaseNumericDelta(1);
        }
      }
      return InvalidEnumConstantValue.INSTANCE;
    }
  }

  @Override
  public @Nullable TypeScriptEnum getOwner() {
    JSClass aClass = JSUtils.getMemberContainingClass(this);
    // Enum members can only be owned by an enum, so any other containing class gives null.
    return aClass instanceof TypeScriptEnum ? (TypeScriptEnum)aClass : null;
  }

  @Override
  public JSType calculateType() {
    TypeScriptEnum owner = getOwner();
    if (owner == null) return null;
    String enumName = owner.getName();
    if (enumName == null) return null;
    // The literal type names the enum and this member; when the factory returns a widening-capable
    // type, the copy is marked as allowed to widen, and otherwise the type is returned as is.
    JSType type = JSNamedTypeFactory.createEnumLiteralType(enumName, this, JSTypeSourceFactory.createTypeSource(this, true));
    return type instanceof com.intellij.lang.javascript.psi.types.JSTypeWithWidening
           ? ((com.intellij.lang.javascript.psi.types.JSTypeWithWidening)type).copyWithAllowWidening(true) : type;
  }

  @Override
  public boolean isOptional() {
    // Enum members are always present, so they are never optional.
    return false;
  }

  @Override
  public boolean isConst() {
    // Enum members cannot be reassigned, so every member reports itself as constant.
    return true;
  }
}
