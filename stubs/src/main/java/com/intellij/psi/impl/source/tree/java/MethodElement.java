// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree.java;

import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.tree.IElementType;

/** The tree node of a method. */
public class MethodElement extends CompositeElement implements com.intellij.psi.JavaTokenType {
  public MethodElement(IElementType type) {
    super(type);
  }
}
