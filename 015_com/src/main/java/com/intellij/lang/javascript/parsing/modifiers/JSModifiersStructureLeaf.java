/*
 * A one-of structure over a single token, so it takes that modifier or nothing.
 */
package com.intellij.lang.javascript.parsing.modifiers;

import com.intellij.psi.tree.IElementType;

/**
 * A single modifier.
 */
public class JSModifiersStructureLeaf extends JSOneOfModifiersStructure {
  public JSModifiersStructureLeaf(IElementType token) {
    super(token);
  }
}
