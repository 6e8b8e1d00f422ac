package com.intellij.lang.ecmascript6.types;

import com.intellij.lang.javascript.types.JSClassElementTypeBase;
import org.jetbrains.annotations.NotNull;

/** The node type of an ES6 class, declared or written as an expression. */
public class ES6ClassElementType extends JSClassElementTypeBase {
  public ES6ClassElementType(@NotNull String debugName) {
    super(debugName);
  }
}
