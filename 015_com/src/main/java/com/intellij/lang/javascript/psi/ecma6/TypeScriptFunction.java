package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSType;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A function in TypeScript, which may declare generic parameters, a `this` type, and overloads. */
public interface TypeScriptFunction extends JSFunction, TypeScriptTypeParameterListOwner {
  TypeScriptFunction[] EMPTY = new TypeScriptFunction[0];

  /** The type of the `this` parameter, null where none is written. */
  @Nullable JSType getExplicitThisType();

  /** Whether this is the body that implements overloads declared before it. */
  boolean isOverloadImplementation();

  /** A signature without a body that a later declaration of the same name implements or goes on. */
  default boolean isOverloadDeclaration() {
    return false;
  }

  /** Whether it is marked optional ({@code m?(): void}). */
  boolean isOptional();

  /** The overload declarations that go with this function, in their order. */
  @NotNull List<TypeScriptFunction> getOverloadDeclarations();
}
