// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.codeStyle;

import com.intellij.lang.ASTNode;

/** Helpers of code changes. */
public class CodeEditUtil {
  /** Marks a node as made by code, so that the formatter leaves it be. */
  public static void setNodeGenerated(ASTNode node, boolean generated) {
  }

  /** Adds the child to the parent before the anchor (at the end where it is null). */
  public static void addChild(com.intellij.psi.impl.source.tree.CompositeElement parent, ASTNode child, ASTNode anchorBefore) {
    parent.addChild(child, anchorBefore);
  }

  /** Marks the place before the leaf for the formatter (the stand-in formats nothing after a change). */
  public static void markToReformatBefore(ASTNode node, boolean value) {
  }

  /** There is no formatting engine here to reformat the node later. */
  public static void markToReformat(ASTNode node, boolean value) {
  }
}
