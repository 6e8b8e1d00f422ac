// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.codeStyle;

import com.intellij.lang.ASTNode;

/** Helpers of code changes. */
public class CodeEditUtil {
  /** Marks a node as made by code, so that the formatter leaves it be. */
  public static void setNodeGenerated(ASTNode node, boolean generated) {
  }
}
