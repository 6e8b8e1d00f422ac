/*
 * Holds one parameter of a function type as unchanging parts: an optional name, an optional
 * declared type, and flags for optional, rest and explicitly declared. The type the parameter
 * holds is worked out from the declared type on demand. Copies are made only when the type
 * changes. Equivalence looks only at the type and the optional and rest flags, while equals
 * compares every part.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeGuard;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import java.util.Objects;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A parameter of a function type made from its parts: a name, the declared type and its flags. */
public class JSParameterTypeDecoratorImpl implements JSParameterTypeDecorator {
  /** A required parameter of no type. */
  public static final JSParameterTypeDecoratorImpl EMPTY = new JSParameterTypeDecoratorImpl(null, false, false, false);

  /** The parameter with the name. */
  public static @NotNull JSParameterTypeDecorator withName(@NotNull JSParameterTypeDecorator parameter, @Nullable String name) {
    // Every other part is copied from the given parameter, so only the name differs in the result.
    return new JSParameterTypeDecoratorImpl(name, parameter.getSimpleType(), parameter.isOptional(), parameter.isRest(), parameter.isExplicitlyDeclared());
  }

  private final @Nullable String myName;
  private final @Nullable JSType myType;
  private final boolean myOptional;
  private final boolean myRest;
  private final boolean myExplicitlyDeclared;

  /**
   * No argument is checked; a null type means the parameter has no declared type.
   */
  public JSParameterTypeDecoratorImpl(@Nullable String name, @Nullable JSType type, boolean optional, boolean rest, boolean explicitlyDeclared) {
    myName = name;
    myType = type;
    myOptional = optional;
    myRest = rest;
    myExplicitlyDeclared = explicitlyDeclared;
  }

  public JSParameterTypeDecoratorImpl(@Nullable JSType type, boolean optional, boolean rest, boolean explicitlyDeclared) {
    this(null, type, optional, rest, explicitlyDeclared);
  }

  @Override
  public @Nullable String getName() {
    return myName;
  }

  @Override
  public @Nullable JSType getSimpleType() {
    return myType;
  }

  /** A rest parameter has the array of its type, an optional one of TypeScript its type or {@code undefined}. */
  @Override
  public @Nullable JSType getInferredType() {
    // The rest check comes first, so an optional rest parameter gets only the array type, with no
    // undefined added. For example, an optional TypeScript parameter of string gets string wrapped
    // with undefined, and a rest parameter of string gets an array of string.
    if (myType == null) return null;
    if (myRest) return new JSArrayTypeImpl(myType, myType.getSource());
    if (myOptional && myType.isTypeScript()) return TypeScriptTypeGuard.wrapWithUndefined(myType, myType.getSource());
    return myType;
  }

  @Override
  public boolean isOptional() {
    return myOptional;
  }

  @Override
  public boolean isRest() {
    return myRest;
  }

  @Override
  public boolean isExplicitlyDeclared() {
    return myExplicitlyDeclared;
  }

  @Override
  public boolean isEquivalentTo(@Nullable JSParameterTypeDecorator other, @Nullable ProcessingContext context, boolean allowResolve) {
    // Names and explicit declaration are not compared, so parameters x and y with the same type
    // and flags are equivalent.
    if (other == null || myOptional != other.isOptional() || myRest != other.isRest()) return false;
    JSType otherType = other.getSimpleType();
    return myType == null ? otherType == null : otherType != null && myType.isEquivalentTo(otherType, context, allowResolve);
  }

  @Override
  public @NotNull JSParameterTypeDecorator copyTypeHierarchy(@NotNull Function<JSType, JSType> transform) {
    JSType type = myType == null ? null : JSTypeUtils.transformTypeHierarchySafe(myType, transform);
    // A null type skips the transform and keeps this object, as does a transform that returns the
    // same type.
    return type == myType ? this : new JSParameterTypeDecoratorImpl(myName, type, myOptional, myRest, myExplicitlyDeclared);
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof JSParameterTypeDecoratorImpl)) return false;
    JSParameterTypeDecoratorImpl other = (JSParameterTypeDecoratorImpl)o;
    return Objects.equals(myName, other.myName) && Objects.equals(myType, other.myType) && myOptional == other.myOptional &&
           myRest == other.myRest && myExplicitlyDeclared == other.myExplicitlyDeclared;
  }

  @Override
  public int hashCode() {
    // The hash leaves out the explicit flag, which equals does check; objects that are equal still
    // hash alike.
    return Objects.hash(myName, myType, myOptional, myRest);
  }
}
