// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.tree;

/** A token type that makes its own leaves. */
public interface ILeafElementType {
  com.intellij.lang.ASTNode createLeafNode(CharSequence leafText);
}
