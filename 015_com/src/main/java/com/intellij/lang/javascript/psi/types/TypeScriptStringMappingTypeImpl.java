/*
 * Models TypeScript's intrinsic string-mapping types, such as capitalize, uncapitalize, lowercase
 * and uppercase, applied to an inner type. createType is the main entry point. It maps each member
 * of a union or never type through itself, folds a string literal straight into a new literal,
 * wraps a generic index type in a deferred instance, and returns any other type unchanged.
 * Deferred instances go back through createType whenever substitution or a hierarchy transform
 * changes the inner type, so a resolved literal collapses into a plain string literal.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.lang.javascript.psi.types.primitives.TypeScriptNeverJSTypeImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TypeScriptStringMappingTypeImpl extends JSTypeBaseImpl implements
                                                                          JSEvaluableType,
                                                                          JSType.CompositeStructure {

  private final @NotNull TypeScriptIntrinsicTypeKind myKind;
  private final @NotNull JSType myType;

  /**
   * For kinds outside the four mapped ones, the value comes back unchanged. For example,
   * CAPITALIZE turns "fooBar" into "FooBar", and UNCAPITALIZE turns "FooBar" into "fooBar".
   */
  public static @NotNull String applyStringMapping(@NotNull TypeScriptIntrinsicTypeKind kind, @NotNull String value) {
    return switch (kind) {
      case CAPITALIZE -> StringUtil.capitalize(value);
      case UNCAPITALIZE -> StringUtil.decapitalize(value);
      case LOWERCASE -> StringUtil.toLowerCase(value);
      case UPPERCASE -> StringUtil.toUpperCase(value);
      default -> value;
    };
  }

  public static @NotNull JSType createType(@NotNull TypeScriptIntrinsicTypeKind kind, @NotNull JSType type, @NotNull JSTypeSource source) {
    if (type instanceof JSUnionType ||
        type instanceof TypeScriptNeverJSTypeImpl) {
      // distribute mapping over union
      return TypeScriptTypeRelations.mapType(type, t -> createType(kind, t, source));
    }
    else if (type instanceof JSStringLiteralTypeImpl) {
      // The folded literal keeps the source of the original literal, not the source passed in.
      return new JSStringLiteralTypeImpl(applyStringMapping(kind, ((JSStringLiteralTypeImpl)type).getLiteral()), false, type.getSource());
    }
    else if (TypeScriptTypeRelations.isGenericIndexType(type)) {
      // Only generic index types stay deferred, because their string value is not yet known.
      return new TypeScriptStringMappingTypeImpl(kind, type, source);
    }
    // Any other type, for example a non-literal string or a number, is returned with no mapping
    // applied.
    return type;
  }

  /**
   * The constructor is private, so outside code must go through createType and its folding rules.
   */
  private TypeScriptStringMappingTypeImpl(@NotNull TypeScriptIntrinsicTypeKind kind,
                                          @NotNull JSType type,
                                          @NotNull JSTypeSource source) {
    super(source);
    myKind = kind;
    myType = type;
  }

  public @NotNull TypeScriptIntrinsicTypeKind getKind() {
    return myKind;
  }

  public @NotNull JSType getType() {
    return myType;
  }

  @Override
  protected @NotNull JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    JSType newType = JSTypeUtils.transformTypeHierarchySafe(getType(), childTransform);

    // The reference comparison keeps this instance when the transform leaves the inner type
    // untouched. Otherwise createType runs again, so a transformed literal folds.
    return myType == newType ? this : createType(myKind, newType, getSource());
  }

  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new TypeScriptStringMappingTypeImpl(myKind, myType, source);
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type,
                                                @Nullable ProcessingContext context,
                                                boolean allowResolve) {
    TypeScriptStringMappingTypeImpl mappingType = (TypeScriptStringMappingTypeImpl)type;
    // Instances are equivalent only when both the kind and the inner type match.
    if (myKind != mappingType.getKind()) return false;
    return myType.isEquivalentTo(mappingType.getType(), context, allowResolve);
  }

  @Override
  protected int hashCodeImpl() {
    return Objects.hash(myKind, myType);
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format,
                                   @NotNull JSTypeTextBuilder builder) {
    // The type text is the kind's name followed by the inner type in angle brackets.
    builder.append(myKind.getName()).append("<").append(myType, format).append(">");
  }

  @Override
  protected JSType substituteImpl(@NotNull JSTypeSubstitutionContext context) {

    JSType substitutedType = context.substituteNested(myType);
    // substituteNested may return null. Both null and an unchanged inner type fall through to the
    // checks below.
    if (substitutedType != null && myType != substitutedType) {
      return createType(myKind, substitutedType, getSource());
    }
    else if (myType instanceof JSStringLiteralTypeImpl) {
      return createType(myKind, myType, getSource());
    }

    return this;
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    // Visitors reach only the inner type; the kind is not a child.
    myType.accept(visitor);
  }
}
