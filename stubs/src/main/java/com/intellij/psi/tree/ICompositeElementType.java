// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.tree;

/** A node type that makes its own nodes. */
public interface ICompositeElementType {
  com.intellij.lang.ASTNode createCompositeNode();
}
