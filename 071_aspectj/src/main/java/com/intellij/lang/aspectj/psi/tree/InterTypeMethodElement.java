/*
 * Tree node for an inter-type method, reusing the Java method node. When a new keyword child marks
 * the declaration as an inter-type constructor, both the text offset and the name lookup change.
 */
package com.intellij.lang.aspectj.psi.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.psi.impl.source.tree.java.MethodElement;

public class InterTypeMethodElement extends MethodElement {

  public InterTypeMethodElement() {
    super(AspectJElementType.INTER_TYPE_METHOD);
  }

  public int getTextOffset() {
    final ASTNode constructor = findChildByType(NEW_KEYWORD);
    // For a constructor the offset is the new keyword's start; otherwise the inherited offset is
    // used.
    return constructor != null ? constructor.getStartOffset() : super.getTextOffset();
  }

  public ASTNode findChildByRole(int role) {
    switch (role) {
      // name role
      case 9: {
        final ASTNode constructor = findChildByType(NEW_KEYWORD);
        if (constructor != null) {  // inter-type constructor
          // Steps back two siblings from the new keyword, then down two first-child levels, and
          // takes the identifier found there; this relies on that exact tree shape.
          return constructor.getTreePrev().getTreePrev().getFirstChildNode().getFirstChildNode().findChildByType(IDENTIFIER);
        } else {
          return findChildByType(IDENTIFIER);
        }
      }
    }
    return super.findChildByRole(role);
  }
}
