/*
 * Models a string literal type that keeps its unquoted text plus a flag saying whether it may
 * widen to plain string. That flag decides how the type is printed, whether other strings may be
 * assigned to it, and when a copy is needed. Serialization writes the base state, then the
 * literal, then the flag. The stream constructor reads them back in that same order. Assignability
 * compares literal texts in strict sources, accepts any string type in JavaScript, matches enum
 * members by their constant string value, and otherwise defers to the string base type.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.JSStringUtil;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.ecma6.EnumConstantValue;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnumField;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ProcessingContext;

import java.text.CharacterIterator;

import org.jetbrains.annotations.NotNull;

/**
 * This class is for string type annotations declared in TypeScript and
 * string values produced by constants expression, for example
 * <li>
 * <code>
 * var condition: string;
 * ...
 * let literalValue = condition === 'left' ? 'left' : 'right';
 * </code>
 * </li>
 * Here, <code>literalValue</code> will be literally
 * <code>'left'|'right'</code>.
 * In general, this class is used for widening constant value expressions in
 * order not to widen literal types to base type like <code>string</code> when
 * this would hide runtime errors.
 */
public class JSStringLiteralTypeImpl extends JSStringType implements JSPrimitiveLiteralType<String> {
  @NotNull protected final String myUnquotedValue;
  protected final boolean myAllowWidening;

  public JSStringLiteralTypeImpl(@NotNull String literal, boolean allowWidening, @NotNull JSTypeSource source) {
    super(true, source, JSTypeContext.INSTANCE);
    myUnquotedValue = literal;
    myAllowWidening = allowWidening;
  }

  /**
   * Reads must mirror serialize exactly: base data first, then the string, then the boolean.
   * Changing the order on either side breaks round trips.
   */
  public JSStringLiteralTypeImpl(@NotNull JSTypeSource typeSource, @NotNull CharacterIterator inputStream) {
    super(typeSource, inputStream);
    myUnquotedValue = JSTypeSerializer.readString(inputStream);
    myAllowWidening = JSTypeSerializer.readBoolean(inputStream);
  }

  @Override
  public void serialize(@NotNull StringBuilder outputStream) {
    super.serialize(outputStream);
    JSTypeSerializer.writeString(myUnquotedValue, outputStream);
    JSTypeSerializer.writeBoolean(myAllowWidening, outputStream);
  }

  @Override
  @NotNull
  public String getLiteral() {
    return myUnquotedValue;
  }

  @Override
  @NotNull
  public String getPrimitiveTypeText() {
    return "string";
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    // ECMA types or RESOLVED format print "String". Otherwise, a widening literal prints "string"
    // in JavaScript or in CODE format, and the double-quoted text in all other cases. For example,
    // a non-widening 'left' in a non-ECMA, non-RESOLVED format prints "left".
    if (!this.isEcma() && format != TypeTextFormat.RESOLVED) {
      if (allowWidening() && isJavaScript()) {
        builder.append("string");
      } else {
        builder.append(allowWidening() && format == TypeTextFormat.CODE
                       ? "string"
                       : StringUtil.wrapWithDoubleQuote(myUnquotedValue));
      }
    } else {
      builder.append("String");
    }
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(
    @NotNull JSType elementType,
    @NotNull ProcessingContext processingContext
  ) {
    // In a strict source, two string literals compare only by text when this one cannot widen, or
    // when the context marks a subtyping check. For example, 'left' against 'right' gives false
    // without consulting the base class.
    if (
      elementType instanceof JSStringLiteralTypeImpl
      && isSourceStrict()
      && (!myAllowWidening || processingContext.get(JSTypeComparingCache.SUBTYPING_CONTEXT) == Boolean.TRUE)
    ) return myUnquotedValue.equals(((JSStringLiteralTypeImpl)elementType).myUnquotedValue);

    if (elementType instanceof JSStringType) {
      // any value may be used as string
      if (isJavaScript()) return true;
      // literals without widening may only be used for themselves
      if (!myAllowWidening) return false;
    }

    // A non-widening literal accepts an enum member only when that member's field exists and its
    // constant string equals the literal. A null string value, such as a non-string constant, is
    // rejected. A whole enum type is never accepted here.
    if (
      !myAllowWidening &&
      elementType instanceof JSResolvableType
    ) {
      final JSResolvedTypeInfo resolvedType = ((JSResolvableType)elementType).resolveType();
      if (resolvedType.isEnumLiteral()) {
        final TypeScriptEnumField field = resolvedType.getDeclarationOfType(TypeScriptEnumField.class);
        if (field == null) return false;
        final EnumConstantValue value = field.getConstantValue();
        final String stringValue = value.getStringValue();
        return stringValue != null && stringValue.equals(myUnquotedValue);
      }
      if (resolvedType.isEnum()) return false;
    }

    return super.isDirectlyAssignableTypeImpl(elementType, processingContext);
  }

  @Override
  public boolean isEquivalentToWithSameClass(@NotNull JSType type, ProcessingContext processingContext, boolean allowResolve) {
    // The cast relies on the caller having already matched the class, as the method name implies.
    // Literal text is checked first, before the base comparison.
    return myUnquotedValue.equals(((JSStringLiteralTypeImpl)type).myUnquotedValue)
           && super.isEquivalentToWithSameClass(type, processingContext, allowResolve);
  }

  @Override
  public boolean allowWidening() {
    return myAllowWidening;
  }

  @Override
  @NotNull
  protected JSStringLiteralTypeImpl copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSStringLiteralTypeImpl(getLiteral(), myAllowWidening, source);
  }

  @NotNull
  @Override
  public JSLiteralType copyWithAllowWidening(boolean allowWidening) {
    // Returns this same instance when the flag already matches, so no copy is made. Otherwise it
    // builds a new type with the same text and source.
    if (myAllowWidening == allowWidening) return this;

    return new JSStringLiteralTypeImpl(myUnquotedValue, allowWidening, getSource());
  }

  @NotNull
  @Override
  public String getDefaultValue() {
    final StringBuilder sb = new StringBuilder();
    // The text is escaped for a double-quote delimiter before wrapping, so the result reads as a
    // double-quoted literal of the stored value.
    JSStringUtil.escapeSimpleStringChars(myUnquotedValue, '\"', false, false, false, sb);
    return StringUtil.wrapWithDoubleQuote(sb.toString());
  }
}
