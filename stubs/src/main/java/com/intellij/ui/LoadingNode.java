// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.tree.DefaultMutableTreeNode;

/** The node a tree shows while a node's children are being loaded. */
public class LoadingNode extends DefaultMutableTreeNode {
  public LoadingNode() {
    super(getText());
  }

  public static String getText() {
    return "loading...";
  }
}
