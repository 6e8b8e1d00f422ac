// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree.java;

import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.tree.IElementType;

/** An expression node that is its own element. */
public class ExpressionPsiElement extends CompositePsiElement {
  public ExpressionPsiElement(IElementType type) {
    super(type);
  }
}
