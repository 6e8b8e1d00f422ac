// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree;

public class TreeUtil {
  /** Parses the node's tree through (every lazy node in it). */
  public static void ensureParsed(com.intellij.lang.ASTNode node) {
    for (com.intellij.lang.ASTNode child = node == null ? null : node.getFirstChildNode(); child != null; child = child.getTreeNext()) ensureParsed(child);
  }

  /** The node itself or the first one after (or before) it that is no white space or comment; null where none is left. */
  public static com.intellij.lang.ASTNode skipWhitespaceAndComments(com.intellij.lang.ASTNode node, boolean forward) {
    while (node != null && (node.getPsi() instanceof com.intellij.psi.PsiWhiteSpace || node.getPsi() instanceof com.intellij.psi.PsiComment)) {
      node = forward ? node.getTreeNext() : node.getTreePrev();
    }
    return node;
  }

  /** The node itself or the nearest sibling before it whose type is none of the given; null where none is left. */
  public static com.intellij.lang.ASTNode skipElementsBack(com.intellij.lang.ASTNode node, com.intellij.psi.tree.TokenSet types) {
    while (node != null && types.contains(node.getElementType())) node = node.getTreePrev();
    return node;
  }

  /** The root of the element's tree, the file's node. */
  public static TreeElement getFileElement(TreeElement element) {
    com.intellij.lang.ASTNode root = element;
    while (root.getTreeParent() != null) root = root.getTreeParent();
    return root instanceof TreeElement ? (TreeElement)root : null;
  }

  public static TreeElement findFirstLeaf(com.intellij.lang.ASTNode element) {
    com.intellij.lang.ASTNode leaf = element;
    while (leaf != null && leaf.getFirstChildNode() != null) leaf = leaf.getFirstChildNode();
    return leaf instanceof TreeElement ? (TreeElement)leaf : null;
  }

  public static TreeElement findLastLeaf(com.intellij.lang.ASTNode element) {
    com.intellij.lang.ASTNode leaf = element;
    while (leaf != null && leaf.getLastChildNode() != null) leaf = leaf.getLastChildNode();
    return leaf instanceof TreeElement ? (TreeElement)leaf : null;
  }

  /** The leaf after the node in its tree, or null. */
  public static com.intellij.lang.ASTNode nextLeaf(com.intellij.lang.ASTNode node) {
    for (com.intellij.lang.ASTNode n = node; n != null; n = n.getTreeParent()) {
      if (n.getTreeNext() != null) return findFirstLeaf(n.getTreeNext());
    }
    return null;
  }

  /** The leaf before the node in its tree, or null. */
  public static com.intellij.lang.ASTNode prevLeaf(com.intellij.lang.ASTNode node) {
    for (com.intellij.lang.ASTNode n = node; n != null; n = n.getTreeParent()) {
      if (n.getTreePrev() != null) return findLastLeaf(n.getTreePrev());
    }
    return null;
  }


  public static com.intellij.lang.ASTNode findSiblingBackward(com.intellij.lang.ASTNode p0, com.intellij.psi.tree.IElementType p1) {
    return null;
  }

  /** The nearest parent of the node of the type. */
  public static com.intellij.lang.ASTNode findParent(com.intellij.lang.ASTNode node, com.intellij.psi.tree.IElementType type) {
    for (com.intellij.lang.ASTNode parent = node == null ? null : node.getTreeParent(); parent != null; parent = parent.getTreeParent()) {
      if (parent.getElementType() == type) return parent;
    }
    return null;
  }

  /** The nearest parent of the node whose type is among the types. */
  public static com.intellij.lang.ASTNode findParent(com.intellij.lang.ASTNode node, com.intellij.psi.tree.TokenSet types) {
    for (com.intellij.lang.ASTNode parent = node == null ? null : node.getTreeParent(); parent != null; parent = parent.getTreeParent()) {
      if (types.contains(parent.getElementType())) return parent;
    }
    return null;
  }

  /** The first node of the type from the node on, among its siblings. */
  public static com.intellij.lang.ASTNode findSibling(com.intellij.lang.ASTNode node, com.intellij.psi.tree.IElementType type) {
    for (com.intellij.lang.ASTNode n = node; n != null; n = n.getTreeNext()) {
      if (n.getElementType() == type) return n;
    }
    return null;
  }
}
