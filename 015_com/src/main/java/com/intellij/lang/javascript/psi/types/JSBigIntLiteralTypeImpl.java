/*
 * Models a bigint literal type such as a TypeScript `10n`. It holds the parsed BigInteger, a
 * widening flag and, when known, the value's source text. A type is either built directly or read
 * back from the form that serialize writes: the parent's data, then the widening flag, then the
 * value string. Type text, assignability and equivalence compare the BigInteger. The string is
 * used only to display and serialize the value. Copies keep the value and its text and change only
 * the source or the widening flag.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.JSNumberParser;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.ecma6.EnumConstantValue;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnumField;
import com.intellij.lang.javascript.psi.types.primitives.JSBigIntType;
import com.intellij.util.ProcessingContext;

import java.math.BigInteger;
import java.text.CharacterIterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSBigIntLiteralTypeImpl extends JSBigIntType implements JSPrimitiveLiteralType<BigInteger> {
  private final BigInteger myLiteral;
  private final boolean myAllowWidening;
  /**
   * Holds the value's text when known. When it is null, getValueAsString falls back to the
   * BigInteger's decimal form.
   */
  private final @Nullable String myValueAsString;

  public JSBigIntLiteralTypeImpl(BigInteger value, boolean allowWidening, @NotNull JSTypeSource source, @Nullable String valueAsString) {
    super(true, source, JSTypeContext.INSTANCE);
    myLiteral = value;
    myAllowWidening = allowWidening;
    myValueAsString = valueAsString;
  }

  /**
   * Reads the fields in the same order that serialize writes them, so the two must stay in step.
   * If the stored string does not parse, the literal falls back to zero while the raw text is
   * still kept for display.
   */
  public JSBigIntLiteralTypeImpl(@NotNull JSTypeSource typeSource, @NotNull final CharacterIterator inputStream) {
    super(typeSource, inputStream);
    myAllowWidening = JSTypeSerializer.readBoolean(inputStream);
    String str = JSTypeSerializer.readString(inputStream);
    BigInteger bigInteger = JSNumberParser.tryParseBigInt(str);
    myLiteral = bigInteger == null ? BigInteger.ZERO : bigInteger;
    myValueAsString = str;
  }

  @Override
  public void serialize(@NotNull StringBuilder outputStream) {
    super.serialize(outputStream);
    JSTypeSerializer.writeBoolean(myAllowWidening, outputStream);
    // Writes getValueAsString() rather than the field. A null text is therefore stored as the
    // decimal form, and the reading constructor always gets a string to parse.
    JSTypeSerializer.writeString(getValueAsString(), outputStream);
  }

  @SuppressWarnings("FieldAccessNotGuarded") // [myLiteral, myAllowWidening] is effectively final
  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    if (format == TypeTextFormat.RESOLVED) {
      builder.append("BigInt");
      return;
    }
    // In TypeScript with widening off, or in any format other than CODE, the literal's own text is
    // shown. A widening literal in CODE format, or any non-TypeScript type, shows "bigint".
    builder.append(isTypeScript() && !(allowWidening() && format == TypeTextFormat.CODE) ? getValueAsString() : "bigint");
  }

  @SuppressWarnings("FieldAccessNotGuarded") // [myLiteral] is effectively final
  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    // A strict, non-widening literal accepts another bigint literal only when the values are
    // equal. For example, a literal of 1 accepts 1 but rejects 2.
    if (elementType instanceof JSBigIntLiteralTypeImpl && isSourceStrict() && !myAllowWidening) {
      return myLiteral.equals(((JSBigIntLiteralTypeImpl)elementType).myLiteral);
    }
    // Any other bigint type, including a literal from a non-strict source, is accepted by a
    // non-widening literal only when this type comes from JavaScript.
    if (!myAllowWidening && elementType instanceof JSBigIntType) {
      return isJavaScript();
    }
    // Enum member types are matched through their declared field. They are assignable only when
    // the field's bigint constant equals this literal. A missing declaration or a non-bigint
    // constant is rejected, and so is a whole enum type.
    if (!myAllowWidening && elementType instanceof JSResolvableType) {
      JSResolvedTypeInfo resolvedType = ((JSResolvableType)elementType).resolveType();
      if (resolvedType.isEnumLiteral()) {
        TypeScriptEnumField enumField = resolvedType.getDeclarationOfType(TypeScriptEnumField.class);
        if (enumField == null) return false;

        EnumConstantValue constantValue = enumField.getConstantValue();
        BigInteger bigIntValue = constantValue.getBigIntValue();
        return bigIntValue != null && bigIntValue.equals(myLiteral);
      }
      if (resolvedType.isEnum()) {
        return false;
      }
    }

    // Widening literals, and any case not decided above, use the general bigint rules.
    return super.isDirectlyAssignableTypeImpl(elementType, processingContext);
  }

  @SuppressWarnings("FieldAccessNotGuarded") // [myLiteral] is effectively final
  @Override
  public boolean isEquivalentToWithSameClass(@NotNull JSType type, ProcessingContext processingContext, boolean allowResolve) {
    // The cast assumes that type is a JSBigIntLiteralTypeImpl. A different class would throw
    // ClassCastException.
    return super.isEquivalentToWithSameClass(type, processingContext, allowResolve)
           && myLiteral.equals(((JSBigIntLiteralTypeImpl)type).myLiteral);
  }

  @Override
  public @NotNull String getDefaultValue() {
    return getValueAsString();
  }

  @Override
  public @NotNull String getValueAsString() {
    return myValueAsString != null ? myValueAsString : myLiteral.toString();
  }

  @Override
  public @NotNull BigInteger getLiteral() {
    return myLiteral;
  }

  @Override
  public @NotNull String getPrimitiveTypeText() {
    return "bigint";
  }

  @Override
  public boolean allowWidening() {
    return myAllowWidening;
  }

  @Override
  protected @NotNull JSBigIntLiteralTypeImpl copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSBigIntLiteralTypeImpl(getLiteral(), myAllowWidening, source, myValueAsString);
  }

  @SuppressWarnings("FieldAccessNotGuarded") // [myAllowWidening] is effectively final
  @Override
  public @NotNull JSLiteralType copyWithAllowWidening(boolean allowWidening) {
    // Returns the same instance when the flag already matches, so no copy is allocated and
    // identity is kept.
    if (myAllowWidening == allowWidening) return this;
    return new JSBigIntLiteralTypeImpl(myLiteral, allowWidening, getSource(), myValueAsString);
  }
}
