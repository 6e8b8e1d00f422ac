/*
 * Contract for array types, with helpers that convert between the array form and the generic Array
 * or ReadonlyArray form. A generic type is treated as an array only when its outer type is an
 * array type reporting isPrimitive and it has exactly one type argument. That argument then
 * becomes the element type. The builder creates the generic form from an element type and the
 * array's source.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSType;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JSArrayType extends JSNamespace, JSUtilType {

  @NotNull
  JSGenericTypeImpl asGenericType();

  @Nullable
  default JSType getType() {
    // Defaults to no element type; implementations that hold one override this.
    return null;
  }

  boolean isReadonly();

  boolean isPrimitive();

  @Override
  default @NotNull String getDefaultValue() {
    return "[]";
  }

  @NotNull
  default String getTypeName() {
    // The name depends only on the readonly flag and also serves as the qualified name in
    // JSArrayTypeImpl.
    return isReadonly() ? "ReadonlyArray" : "Array";
  }

  /**
   * For example, an outer array type with one argument qualifies, but the same outer type with two
   * arguments does not.
   */
  static boolean isGenericArray(final JSGenericTypeImpl genericType) {
    final JSType type = genericType.getType();
    return type instanceof JSArrayType && ((JSArrayType)type).isPrimitive() && genericType.getArguments().size() == 1;
  }

  class GenericArrayBuilder {

    @NotNull
    public static JSGenericTypeImpl getGenericType(final @NotNull JSType sourceType,
                                                   final @NotNull JSType generic,
                                                   final boolean isReadonly) {
      // The generic form reuses the source of the array type it is built from.
      final JSTypeSource source = sourceType.getSource();
      return getGenericType(generic, source, isReadonly);
    }

    @NotNull
    private static JSGenericTypeImpl getGenericType(final @NotNull JSType generic, final JSTypeSource source, final boolean isReadonly) {
      // The outer type is a named type, "Array" or "ReadonlyArray", in the instance context, and
      // the element type becomes its only argument.
      return new JSGenericTypeImpl(source, JSNamedTypeFactory.createType(isReadonly ? "ReadonlyArray" : "Array", source,
                                                                         JSContext.INSTANCE), generic);
    }

    @SuppressWarnings("DuplicatedCode")
    @Contract("!null -> !null")
    public static JSType asArrayIfGenericType(final @Nullable JSType sourceType) {
      // Inputs that are not generic, including null, are returned unchanged, which keeps the
      // non-null contract.
      if (!(sourceType instanceof JSGenericTypeImpl)) return sourceType;
      final JSGenericTypeImpl genericType = ((JSGenericTypeImpl)sourceType);
      final JSType outerType = genericType.getType();
      // The same test as isGenericArray: only a primitive array outer type with exactly one
      // argument converts.
      if (!(outerType instanceof JSArrayType && ((JSArrayType)outerType).isPrimitive() && genericType.getArguments().size() == 1)) {
        return sourceType;
      }

      // The readonly flag of the outer type picks the array class, and the new array keeps the
      // generic type's source.
      return ((JSArrayType)outerType).isReadonly() ? new JSReadonlyArrayTypeImpl(genericType.getArguments().get(0), sourceType.getSource())
                                                   : new JSArrayTypeImpl(genericType.getArguments().get(0), sourceType.getSource());
    }
  }
}
