// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.treeStructure;

import javax.swing.JTree;

public class Tree extends JTree {
  public Tree() {
  }
}
