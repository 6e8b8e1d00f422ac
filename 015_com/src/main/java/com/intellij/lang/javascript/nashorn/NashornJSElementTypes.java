/*
 * Declares one extra syntax-tree node type for the Nashorn dialect.
 */
package com.intellij.lang.javascript.nashorn;

import com.intellij.lang.javascript.JSElementType;
import com.intellij.lang.javascript.types.*;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * The node types that Nashorn's JavaScript adds.
 */
public interface NashornJSElementTypes {
  /**
   * As an interface field this is static and final, so every use shares one instance.
   */
  IElementType ARGUMENT_LIST = new JSElementType("ARGUMENT_LIST");
}
