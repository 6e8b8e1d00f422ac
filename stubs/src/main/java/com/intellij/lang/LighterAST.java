// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

import com.intellij.util.CharTable;

import java.util.List;

/** A light tree: its nodes' children and the table of their texts. */
public abstract class LighterAST {
  public abstract List<LighterASTNode> getChildren(LighterASTNode parent);

  public abstract CharTable getCharTable();

  public abstract LighterASTNode getRoot();

  public abstract LighterASTNode getParent(LighterASTNode child);
}
