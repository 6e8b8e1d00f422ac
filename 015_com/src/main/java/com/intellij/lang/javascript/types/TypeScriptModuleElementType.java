package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.JSElementType;

/**
 * The node type of a TypeScript namespace or module declaration.
 */
public class TypeScriptModuleElementType extends JSElementType {
  public TypeScriptModuleElementType(String debugName) {
    super(debugName);
  }
}
