// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

public interface ASTNode extends com.intellij.openapi.util.UserDataHolder {

  default com.intellij.psi.tree.IElementType getElementType() {
    return null;
  }

  default com.intellij.psi.PsiElement getPsi() {
    return null;
  }

  default com.intellij.lang.ASTNode getFirstChildNode() {
    return null;
  }

  default com.intellij.lang.ASTNode getLastChildNode() {
    return null;
  }

  default boolean textContains(char c) {
    String text = getText();
    return text != null && text.indexOf(c) >= 0;
  }

  default String getText() {
    return "";
  }

  default com.intellij.openapi.util.TextRange getTextRange() {
    return null;
  }

  default com.intellij.lang.ASTNode getTreeParent() {
    return null;
  }

  default int getTextLength() {
    return 0;
  }

  /** The node's offset in its file. */
  default int getStartOffset() {
    return getTextRange().getStartOffset();
  }

  /** The node before this one in its parent, null for the first. */
  default com.intellij.lang.ASTNode getTreePrev() {
    com.intellij.lang.ASTNode parent = getTreeParent();
    com.intellij.lang.ASTNode previous = null;
    for (com.intellij.lang.ASTNode child = parent == null ? null : parent.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child == this) return previous;
      previous = child;
    }
    return null;
  }

  default com.intellij.lang.ASTNode getTreeNext() {
    return null;
  }

  default com.intellij.lang.ASTNode[] getChildren(com.intellij.psi.tree.TokenSet filter) {
    java.util.List<com.intellij.lang.ASTNode> result = new java.util.ArrayList<>();
    for (com.intellij.lang.ASTNode child = getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (filter == null || filter.contains(child.getElementType())) result.add(child);
    }
    return result.toArray(new com.intellij.lang.ASTNode[0]);
  }

  /** The leaf of this node's tree at the offset within the node, or null. */
  default com.intellij.lang.ASTNode findLeafElementAt(int offset) {
    if (offset < 0 || offset >= getTextLength()) return null;
    if (getFirstChildNode() == null) return this;
    int start = 0;
    for (com.intellij.lang.ASTNode child = getFirstChildNode(); child != null; child = child.getTreeNext()) {
      int length = child.getTextLength();
      if (offset < start + length) return child.findLeafElementAt(offset - start);
      start += length;
    }
    return null;
  }

  default com.intellij.lang.ASTNode findChildByType(com.intellij.psi.tree.IElementType type) {
    for (com.intellij.lang.ASTNode child = getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == type) return child;
    }
    return null;
  }

  /** The first child of the type from the anchor on. */
  default com.intellij.lang.ASTNode findChildByType(com.intellij.psi.tree.IElementType type, com.intellij.lang.ASTNode anchor) {
    for (com.intellij.lang.ASTNode child = anchor; child != null; child = child.getTreeNext()) {
      if (child.getElementType() == type) return child;
    }
    return null;
  }

  /** The first child whose type is among the types. */
  default com.intellij.lang.ASTNode findChildByType(com.intellij.psi.tree.TokenSet types) {
    return findChildByType(types, getFirstChildNode());
  }

  /** The first child from the anchor on whose type is among the types. */
  default com.intellij.lang.ASTNode findChildByType(com.intellij.psi.tree.TokenSet types, com.intellij.lang.ASTNode anchor) {
    for (com.intellij.lang.ASTNode child = anchor; child != null; child = child.getTreeNext()) {
      if (types.contains(child.getElementType())) return child;
    }
    return null;
  }

  default void addChild(com.intellij.lang.ASTNode child) {
  }

  default void addChild(com.intellij.lang.ASTNode child, com.intellij.lang.ASTNode anchorBefore) {
  }

  default void removeChild(com.intellij.lang.ASTNode child) {
  }

  default void replaceChild(com.intellij.lang.ASTNode oldChild, com.intellij.lang.ASTNode newChild) {
  }

  /** Removes the children from the first up to, not including, the one that stays (to the end where it is null). */
  default void removeRange(com.intellij.lang.ASTNode first, com.intellij.lang.ASTNode firstWhichStays) {
    for (com.intellij.lang.ASTNode child = first; child != null && child != firstWhichStays; ) {
      com.intellij.lang.ASTNode next = child.getTreeNext();
      removeChild(child);
      child = next;
    }
  }

  default com.intellij.lang.ASTNode copyElement() {
    return this;
  }

  default CharSequence getChars() {
    return getText();
  }

  default com.intellij.util.CharTable getCharTable() {
    return new com.intellij.psi.impl.source.CharTableImpl();
  }

  default void replaceAllChildrenToChildrenOf(ASTNode anotherParent) {
  }

  default <T extends com.intellij.psi.PsiElement> T getPsi(Class<T> clazz) {
    return clazz.cast(getPsi());
  }

  ASTNode[] EMPTY_ARRAY = new ASTNode[0];
}
