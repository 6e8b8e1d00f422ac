/*
 * Models a boolean literal type, true or false, together with a widening flag. The serialized form
 * is the parent's data, then the literal, then the flag, and the reading constructor consumes them
 * in that order. In TypeScript the type text is "true" or "false", except for a widening literal
 * in CODE format, which shows "boolean". The RESOLVED format shows "Boolean". Assignability is
 * exact between strict literals and relaxed whenever either side comes from JavaScript.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.types.primitives.JSBooleanType;
import com.intellij.util.ProcessingContext;

import java.text.CharacterIterator;

import org.jetbrains.annotations.NotNull;

public final class JSBooleanLiteralTypeImpl extends JSBooleanType implements JSPrimitiveLiteralType<Boolean> {
  private final boolean myLiteral;
  private final boolean myAllowWidening;

  public JSBooleanLiteralTypeImpl(boolean literal, boolean allowWidening, @NotNull JSTypeSource source) {
    super(true, source, JSTypeContext.INSTANCE);
    myLiteral = literal;
    myAllowWidening = allowWidening;
  }

  /**
   * The read order must match serialize exactly: the literal first, then the widening flag.
   */
  protected JSBooleanLiteralTypeImpl(@NotNull JSTypeSource source, final @NotNull CharacterIterator serialized) {
    super(source, serialized);
    this.myLiteral = JSTypeSerializer.readBoolean(serialized);
    this.myAllowWidening = JSTypeSerializer.readBoolean(serialized);
  }

  @Override
  public void serialize(@NotNull StringBuilder outputStream) {
    super.serialize(outputStream);
    JSTypeSerializer.writeBoolean(myLiteral, outputStream);
    JSTypeSerializer.writeBoolean(myAllowWidening, outputStream);
  }

  @Override
  public @NotNull Boolean getLiteral() {
    return myLiteral;
  }

  @SuppressWarnings("FieldAccessNotGuarded") // [myLiteral, myAllowWidening] is effectively final
  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    if (format == TypeTextFormat.RESOLVED) {
      builder.append("Boolean");
      return;
    }
    builder.append(isTypeScript() && !(allowWidening() && format == TypeTextFormat.CODE) ? Boolean.toString(myLiteral) : "boolean");
  }

  @SuppressWarnings("FieldAccessNotGuarded") // [myLiteral] is effectively final
  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    // Both sides must be strict, and this literal must not widen. In that case literal true
    // accepts only true, and false accepts only false.
    if (elementType instanceof JSBooleanLiteralTypeImpl
        && isSourceStrict()
        && elementType.isSourceStrict()
        && !myAllowWidening
    ) {
      return myLiteral == ((JSBooleanLiteralTypeImpl)elementType).myLiteral;
    }
    // Any other boolean type, including a non-strict literal, is accepted only when either side is
    // JavaScript. So in TypeScript, plain boolean is not assignable to a non-widening true.
    if (!myAllowWidening && elementType instanceof JSBooleanType) {
      // mixed js type
      return isJavaScript() || elementType.isJavaScript();
    }
    return super.isDirectlyAssignableTypeImpl(elementType, processingContext);
  }

  @SuppressWarnings("FieldAccessNotGuarded") // [myLiteral] is effectively final
  @Override
  public boolean isEquivalentToWithSameClass(@NotNull JSType type, ProcessingContext processingContext, boolean allowResolve) {
    // The literal comparison runs first. The cast assumes that type is a JSBooleanLiteralTypeImpl,
    // and any other class would throw ClassCastException.
    return myLiteral == ((JSBooleanLiteralTypeImpl)type).myLiteral
           && super.isEquivalentToWithSameClass(type, processingContext, allowResolve);
  }

  @Override
  protected @NotNull JSBooleanLiteralTypeImpl copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSBooleanLiteralTypeImpl(getLiteral(), myAllowWidening, source);
  }

  @Override
  public @NotNull String getPrimitiveTypeText() {
    return "boolean";
  }

  @Override
  public boolean allowWidening() {
    return myAllowWidening;
  }

  @SuppressWarnings("FieldAccessNotGuarded") // [myAllowWidening] is effectively final
  @Override
  public @NotNull JSLiteralType copyWithAllowWidening(boolean allowWidening) {
    // Returns the same instance when the flag is unchanged, so no new object is created.
    if (myAllowWidening == allowWidening) return this;
    return new JSBooleanLiteralTypeImpl(myLiteral, allowWidening, getSource());
  }

  @Override
  public @NotNull String getValueAsString() {
    // Gives the same text as the default value, "true" or "false".
    return getDefaultValue();
  }

  @Override
  public @NotNull String getDefaultValue() {
    return myLiteral ? "true" : "false";
  }
}
