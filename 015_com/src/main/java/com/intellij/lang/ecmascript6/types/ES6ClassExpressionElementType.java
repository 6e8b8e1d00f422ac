package com.intellij.lang.ecmascript6.types;

import org.jetbrains.annotations.NotNull;

/** The node type of an ECMAScript 6 class written as an expression. */
public class ES6ClassExpressionElementType extends ES6ClassElementType {
  public ES6ClassExpressionElementType(@NotNull String debugName) {
    super(debugName);
  }
}
