// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

public final class LightTreeUtil {
  public static LighterASTNode firstChildOfType(LighterAST tree, LighterASTNode node, IElementType type) {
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
}
