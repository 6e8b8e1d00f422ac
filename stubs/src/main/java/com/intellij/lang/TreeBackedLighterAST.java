// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

import java.util.ArrayList;
import java.util.List;

/** A light tree over a file's tree: each light node wraps a node of it, a leaf as a token with its text. */
public class TreeBackedLighterAST extends LighterAST {
  private final ASTNode myRoot;

  public TreeBackedLighterAST(ASTNode root) {
    myRoot = root;
  }

  @Override
  public LighterASTNode getRoot() {
    return wrap(myRoot);
  }

  @Override
  public List<LighterASTNode> getChildren(LighterASTNode parent) {
    List<LighterASTNode> result = new ArrayList<>();
    for (ASTNode child = unwrap(parent).getFirstChildNode(); child != null; child = child.getTreeNext()) result.add(wrap(child));
    return result;
  }

  @Override
  public LighterASTNode getParent(LighterASTNode child) {
    ASTNode parent = unwrap(child).getTreeParent();
    return parent == null ? null : wrap(parent);
  }

  @Override
  public com.intellij.util.CharTable getCharTable() {
    return myRoot.getCharTable();
  }

  public static ASTNode unwrap(LighterASTNode node) {
    return ((NodeWrapper)node).myNode;
  }

  /** The light node of a tree node: a token where it has no children. */
  public static LighterASTNode wrap(ASTNode node) {
    return node.getFirstChildNode() == null && node.getTextLength() > 0 ? new TokenNodeWrapper(node) : new NodeWrapper(node);
  }

  private static class NodeWrapper implements LighterASTNode {
    final ASTNode myNode;

    NodeWrapper(ASTNode node) {
      myNode = node;
    }

    @Override
    public com.intellij.psi.tree.IElementType getTokenType() {
      return myNode.getElementType();
    }

    @Override
    public int getStartOffset() {
      return myNode.getTextRange().getStartOffset();
    }

    @Override
    public int getEndOffset() {
      return myNode.getTextRange().getEndOffset();
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof NodeWrapper && ((NodeWrapper)o).myNode == myNode;
    }

    @Override
    public int hashCode() {
      return System.identityHashCode(myNode);
    }

    @Override
    public String toString() {
      return String.valueOf(myNode);
    }
  }

  private static class TokenNodeWrapper extends NodeWrapper implements LighterASTTokenNode {
    TokenNodeWrapper(ASTNode node) {
      super(node);
    }

    @Override
    public CharSequence getText() {
      return myNode.getChars();
    }
  }
}
