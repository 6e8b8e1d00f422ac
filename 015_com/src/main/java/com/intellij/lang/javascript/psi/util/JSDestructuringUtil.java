package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.tree.TokenSet;

/**
 * Destructuring: array and object literals written as the target of an assignment, as in [a, , b] = list.
 */
public final class JSDestructuringUtil {
  /** The nodes that a destructuring target is built of, around the element. */
  private static final TokenSet TARGET_PARTS = TokenSet.create(JSElementTypes.ARRAY_LITERAL_EXPRESSION,
                                                               JSStubElementTypes.OBJECT_LITERAL_EXPRESSION,
                                                               JSStubElementTypes.PROPERTY,
                                                               JSStubElementTypes.SPREAD_EXPRESSION);

  private JSDestructuringUtil() {
  }

  /** Whether the element is, or lies within the literals of, the left side of an assignment. */
  public static boolean parentIsDestructuringAssignmentLHS(JSElement element) {
    ASTNode node = element.getNode();
    ASTNode parent = node.getTreeParent();
    while (parent != null && TARGET_PARTS.contains(parent.getElementType())) {
      parent = parent.getTreeParent();
    }
    return parent != null && parent.getElementType() == JSStubElementTypes.DEFINITION_EXPRESSION;
  }
}
