package com.intellij.lang.javascript.types;

/**
 * The node type of JavaScript embedded in another file (a script block); some are modules.
 */
public interface JEEmbeddedBlockElementType {
  default boolean isModule() {
    return false;
  }
}
