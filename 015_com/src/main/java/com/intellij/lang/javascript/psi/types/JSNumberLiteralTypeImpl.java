/*
 * The type of one number literal, which keeps the value as a double, whether it may widen to plain
 * number, and the literal's source text when that text is known. The value and text drive the type
 * text and default value. On top of the base number type, the value alone decides equivalence and
 * hashing. The widening flag and the sources' strictness choose how assignability is checked.
 * serialize writes these three parts after the base data, and the reading constructor takes them
 * back in the same order.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.util.ProcessingContext;
import java.math.BigDecimal;
import java.text.CharacterIterator;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The type of a number literal, with the literal's text where it is known (so that 0x10 stays 0x10 in a type's
 * text). allowWidening controls whether it behaves like plain number.
 */
public final class JSNumberLiteralTypeImpl extends JSNumberType implements JSPrimitiveLiteralType<Double> {
  private final double myLiteral;
  private final boolean myAllowWidening;
  private final @Nullable String myLiteralText;

  public JSNumberLiteralTypeImpl(double literal, boolean allowWidening, @NotNull JSTypeSource source, @Nullable String literalText) {
    // Always the lower-case primitive number reached on instances, whatever the value.
    super(true, source, JSTypeContext.INSTANCE);
    myLiteral = literal;
    myAllowWidening = allowWidening;
    myLiteralText = literalText;
  }

  /** Reads in the order serialize writes after the base data: the value, the widening flag, the text. */
  public JSNumberLiteralTypeImpl(@NotNull JSTypeSource source, @NotNull CharacterIterator serialized) {
    super(source, serialized);
    try {
      // A value that does not parse as a double is reported as a deserialization failure rather
      // than a NumberFormatException.
      myLiteral = Double.parseDouble(JSTypeSerializer.readString(serialized));
    }
    catch (NumberFormatException e) {
      throw new JSTypeSerializer.JSTypeDeserializationException("number literal expected");
    }
    myAllowWidening = JSTypeSerializer.readBoolean(serialized);
    // The text is preceded by a flag saying whether it was written, so a null text survives the
    // round trip.
    myLiteralText = JSTypeSerializer.readBoolean(serialized) ? JSTypeSerializer.readString(serialized) : null;
  }

  @Override
  public void serialize(@NotNull StringBuilder outputStream) {
    super.serialize(outputStream);
    JSTypeSerializer.writeString(Double.toString(myLiteral), outputStream);
    JSTypeSerializer.writeBoolean(myAllowWidening, outputStream);
    JSTypeSerializer.writeBoolean(myLiteralText != null, outputStream);
    if (myLiteralText != null) JSTypeSerializer.writeString(myLiteralText, outputStream);
  }

  @Override
  public @NotNull Double getLiteral() {
    return myLiteral;
  }

  /** The value as JavaScript writes it: 1 rather than 1.0. */
  @Override
  public @NotNull String getValueAsString() {
    // Whole values below 1e21 in size are spelled out without a fraction or exponent, so 1.0 gives
    // "1" and 1.0E20 gives "100000000000000000000". Fractions such as 1.5, and also NaN and the
    // infinities, keep the form Double.toString gives them.
    if (myLiteral == Math.rint(myLiteral) && !Double.isInfinite(myLiteral) && Math.abs(myLiteral) < 1e21) {
      return new BigDecimal(Double.toString(myLiteral)).stripTrailingZeros().toPlainString();
    }
    return Double.toString(myLiteral);
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    // The resolved form always names the object type Number, whatever the value.
    if (format == TypeTextFormat.RESOLVED) {
      builder.append("Number");
      return;
    }
    // In TypeScript the literal is printed, unless a widening literal is printed as code; JavaScript gets number.
    builder.append(isTypeScript() && !(allowWidening() && format == TypeTextFormat.CODE)
                   ? (myLiteralText != null ? myLiteralText : getValueAsString()) : "number");
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    // When both sides come from strict sources and this literal does not widen, another number
    // literal is accepted only with the same value: 1 takes 1 but not 2.
    if (elementType instanceof JSNumberLiteralTypeImpl && isSourceStrict() && elementType.isSourceStrict() && !myAllowWidening) {
      return myLiteral == ((JSNumberLiteralTypeImpl)elementType).myLiteral;
    }
    // Otherwise a non-widening literal takes any other number type only when either side is
    // JavaScript, and the value is not checked.
    if (!myAllowWidening && elementType instanceof JSNumberType) {
      return isJavaScript() || elementType.isJavaScript();
    }
    return super.isDirectlyAssignableTypeImpl(elementType, processingContext);
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    return myLiteral == ((JSNumberLiteralTypeImpl)type).myLiteral && super.isEquivalentToWithSameClass(type, context, allowResolve);
  }

  @Override
  protected int hashCodeImpl() {
    return 31 * super.hashCodeImpl() + Double.hashCode(myLiteral);
  }

  @Override
  protected @NotNull JSNumberLiteralTypeImpl copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSNumberLiteralTypeImpl(myLiteral, myAllowWidening, source, myLiteralText);
  }

  @Override
  public @NotNull String getPrimitiveTypeText() {
    return "number";
  }

  @Override
  public boolean allowWidening() {
    return myAllowWidening;
  }

  @Override
  public @NotNull JSLiteralType copyWithAllowWidening(boolean allowWidening) {
    // Returns this when the flag already matches, so no copy is made.
    if (myAllowWidening == allowWidening) return this;
    return new JSNumberLiteralTypeImpl(myLiteral, allowWidening, getSource(), myLiteralText);
  }

  @Override
  public @NotNull String getDefaultValue() {
    // Prefers the source text, so 0x10 stays 0x10; without that text, the value string from
    // getValueAsString is used.
    return myLiteralText != null ? myLiteralText : getValueAsString();
  }
}
