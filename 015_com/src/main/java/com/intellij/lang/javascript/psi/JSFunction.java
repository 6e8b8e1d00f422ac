package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A function: a declaration, an expression (an arrow function among them), a method or an object's function property.
 */
public interface JSFunction extends JSElement {
  /** Whether it is written with =>. */
  boolean isArrowFunction();

  /** Its name; null for an anonymous function. */
  @Nullable String getName();

  /** A getter: written with {@code get}. */
  boolean isGetProperty();

  /** A setter: written with {@code set}. */
  boolean isSetProperty();

  /** A class's constructor: named {@code constructor} in a class (in ActionScript, named as its class). */
  boolean isConstructor();

  /** What kind of function it is: a getter, a setter, a constructor or a plain one. */
  default @NotNull FunctionKind getKind() {
    if (isGetProperty()) return FunctionKind.GETTER;
    if (isSetProperty()) return FunctionKind.SETTER;
    if (isConstructor()) return FunctionKind.CONSTRUCTOR;
    return FunctionKind.SIMPLE;
  }

  /** The kinds of functions. */
  enum FunctionKind {
    SIMPLE, GETTER, SETTER, CONSTRUCTOR, DECORATOR
  }

  /** An arrow function whose body is an expression rather than a block. */
  default boolean isShorthandArrowFunction() {
    return false;
  }

  /** A function expression called where it is written: {@code (function() {...})()}. */
  default boolean isAnonymousFunctionCall() {
    return false;
  }
}
