// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.psi.stubs.StubElement;

/** An element that the index may keep as a stub. */
public interface StubBasedPsiElement<Stub extends StubElement> extends PsiElement {

  /** The element's node type. */
  default com.intellij.psi.tree.IElementType getElementType() {
    com.intellij.lang.ASTNode node = getNode();
    return node == null ? null : node.getElementType();
  }

  /** The element's stub; the stand-in builds none. */
  default Stub getStub() {
    return null;
  }
}
