package com.intellij.lang.javascript.types;

import org.jetbrains.annotations.NotNull;

/** The node type of a TypeScript class, declared or written as an expression. */
public class TypeScriptClassElementType extends JSClassElementTypeBase {
  public TypeScriptClassElementType(@NotNull String debugName) {
    super(debugName);
  }
}
