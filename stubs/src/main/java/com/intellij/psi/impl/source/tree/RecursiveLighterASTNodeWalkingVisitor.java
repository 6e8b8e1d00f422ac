// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;

/** Walks a light tree depth first: each node is visited, then its children through visitNode. */
public class RecursiveLighterASTNodeWalkingVisitor {
  private final LighterAST ast;

  protected RecursiveLighterASTNodeWalkingVisitor(LighterAST ast) {
    this.ast = ast;
  }

  public void visitNode(LighterASTNode element) {
    for (LighterASTNode child : ast.getChildren(element)) {
      visitNode(child);
    }
  }
}
