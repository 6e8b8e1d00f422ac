// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.folding;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;

public class FoldingDescriptor {
  public static final FoldingDescriptor[] EMPTY = new FoldingDescriptor[0];

  private final ASTNode myNode;
  private final TextRange myRange;

  public FoldingDescriptor(ASTNode node, TextRange range) {
    myNode = node;
    myRange = range;
  }

  public FoldingDescriptor(com.intellij.psi.PsiElement element, TextRange range) {
    this(element.getNode(), range);
  }

  public ASTNode getElement() {
    return myNode;
  }

  public TextRange getRange() {
    return myRange;
  }

  /** What the fold's placeholder depends on besides its own file. */
  public java.util.Set<Object> getDependencies() {
    return java.util.Collections.emptySet();
  }
}
