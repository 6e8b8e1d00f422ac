// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

public final class LightTreeUtil {
  public static LighterASTNode firstChildOfType(LighterAST tree, LighterASTNode node, IElementType type) {
    // The platform's version gives null at once for a null node; this stub hands a null node on to
    // the tree.
    for (LighterASTNode child : tree.getChildren(node)) {
      if (child.getTokenType() == type) return child;
    }
    return null;
  }

  public static List<LighterASTNode> getChildrenOfType(LighterAST tree, LighterASTNode node, IElementType type) {
    List<LighterASTNode> result = new ArrayList<>();
    for (LighterASTNode child : tree.getChildren(node)) {
      if (child.getTokenType() == type) result.add(child);
    }
    return result;
  }

  /** The text of the node's leaves, leaving out those of the skipped types and what they hold. */
  public static String toFilteredString(LighterAST tree, LighterASTNode node, com.intellij.psi.tree.TokenSet skipTypes) {
    StringBuilder text = new StringBuilder();
    appendFiltered(tree, node, skipTypes, text);
    return text.toString();
  }

  private static void appendFiltered(LighterAST tree, LighterASTNode node, com.intellij.psi.tree.TokenSet skipTypes, StringBuilder text) {
    if (skipTypes != null && skipTypes.contains(node.getTokenType())) return;
    if (node instanceof com.intellij.lang.LighterASTTokenNode) {
      text.append(((com.intellij.lang.LighterASTTokenNode)node).getText());
      return;
    }
    for (LighterASTNode child : tree.getChildren(node)) appendFiltered(tree, child, skipTypes, text);
  }
}
