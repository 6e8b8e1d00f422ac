/*
 * Supplies the shared default behaviour for property members of record types: copying a member
 * with a transformed type, rendering it as text, visiting its type, comparing and hashing it, and
 * widening an optional member's type with undefined. The static appendPresentation and
 * arePropertySignaturesEqual hold the actual logic, so callers that pass their own name or member
 * can reuse it; the default methods only forward this member to them. isFunctionMember picks
 * between method-style and property-style text.
 */
package com.intellij.lang.javascript.psi.types.recordImpl;

import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.types.JSFunctionTypeImpl;
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSRecursiveTypeVisitor;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeGuard;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("ProblematicVirtualComponentCall")
public interface PropertySignatureCommonImpl extends JSRecordType.PropertySignature {

  @NotNull
  @Override
  default JSRecordType.PropertySignature copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    // The transform is applied through transformTypeHierarchySafe, and the result is compared by
    // identity to decide whether a copy is needed.
    final JSType oldType = getJSType();
    final JSType type = JSTypeUtils.transformTypeHierarchySafe(oldType, childTransform);
    // An unchanged type returns this same member, so untouched hierarchies keep their object
    // identity; otherwise the copy keeps name, optionality, const state and member source.
    if (oldType == type) return this;

    JSRecordType.MemberSource sourceElement = getMemberSource();

    return new JSRecordTypeImpl.PropertySignatureImpl(getMemberName(), type, isOptional(), isConst(), sourceElement);
  }

  @Override
  default void appendMemberPresentation(@NotNull JSType.TypeTextFormat format,
                                           @NotNull JSTypeTextBuilder builder,
                                           @NotNull String typeSeparator,
                                           char quote
  ) {
    appendPresentation(this, format, builder, typeSeparator, quote, getMemberName());
  }

  static void appendPresentation(@NotNull JSRecordType.PropertySignature member,
                                 @NotNull JSType.TypeTextFormat format,
                                 @NotNull JSTypeTextBuilder builder,
                                 @NotNull String typeSeparator,
                                 char quote,
                                 @NotNull String name) {
    // The readonly marker comes first, then the name, then "?" for optional members, so a const
    // optional x of type number with separator ": " prints as "readonly x?: number" when the name
    // needs no special handling.
    if (member.isConst()) builder.append("readonly ");
    // The printed name may differ from getMemberName(), because it is rewritten here using the
    // caller's quote character.
    name = JSSymbolUtil.handleSpecialPropertyNames(name, quote);

    builder.append(name);
    if (member.isOptional()) builder.append("?");

    final JSType fieldType = member.getJSType();

    // With no type, only the name and the optional marker are written.
    if (fieldType != null) {
      // Function members are printed by their function type directly, without the separator; the
      // cast below is valid because isFunctionMember has already checked the type's class.
      if (isFunctionMember(member, fieldType)) {
        ((JSFunctionTypeImpl)fieldType).buildTypeTextImpl(format, builder, false);
      }
      else {
        // Parentheses are added only for JavaScript types that JSTypeUtils reports as needing a
        // wrapper.
        boolean needWrapTypeForSerialization = fieldType.isJavaScript() && JSTypeUtils.isNeedWrapTypeForSerialization(fieldType);

        builder.append(typeSeparator);
        if (needWrapTypeForSerialization) builder.append("(");
        fieldType.buildTypeText(format, builder);
        if (needWrapTypeForSerialization) builder.append(")");
      }
    }
  }

  @Override
  default void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    final JSType type = getJSType();
    if (type!= null) type.accept(visitor);
  }

  static boolean isFunctionMember(@NotNull JSRecordType.TypeMember member, @Nullable JSType fieldType) {
    // Both checks must hold: a property whose value has a function type but whose source is not a
    // single JSFunction is still printed with the separator.
    return (fieldType instanceof JSFunctionTypeImpl) && (member.getMemberSource().getSingleElement() instanceof JSFunction);
  }

  @Override
  default boolean isEquivalentTo(@Nullable JSRecordType.TypeMember member, @Nullable ProcessingContext context, boolean tryResolve) {
    return arePropertySignaturesEqual(this, member, context, tryResolve);
  }

  static boolean arePropertySignaturesEqual(@NotNull JSRecordType.PropertySignature field,
                                            @Nullable JSRecordType.TypeMember type,
                                            @Nullable ProcessingContext context,
                                            boolean tryResolve
  ) {
    // Identity short-circuits; null or any member that is not a property signature is never equal.
    if (type==field) return true;
    if (!(type instanceof JSRecordType.PropertySignature)) return false;
    JSRecordType.PropertySignature propSignature = (JSRecordType.PropertySignature)type;
    // Name, type and optionality are compared, and const state and source are ignored; a null type
    // matches only another null type.
    return field.getMemberName().equals(propSignature.getMemberName())
           && (field.getJSType() != null ? field.getJSType().isEquivalentTo(propSignature.getJSType(), context, tryResolve) : propSignature.getJSType() == null)
           && (field.isOptional() == propSignature.isOptional());
  }

  @Override
  default int getMemberHashCode() {
    // Hashes the same three attributes the equality check compares.
    return Objects.hash(getMemberName(), getJSType(), isOptional());
  }

  @Override
  @Nullable
  default JSType getJSTypeWithOptionality() {
    // An optional member with a type is wrapped with undefined, keeping that type's source; a null
    // type or a required member returns the inherited result unchanged.
    JSType jsType = JSRecordType.PropertySignature.super.getJSTypeWithOptionality();
    if (isOptional() && jsType != null) {
      return TypeScriptTypeGuard.wrapWithUndefined(jsType, jsType.getSource());
    }
    return jsType;
  }
}
