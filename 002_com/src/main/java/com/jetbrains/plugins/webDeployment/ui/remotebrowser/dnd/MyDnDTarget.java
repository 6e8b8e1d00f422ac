package com.jetbrains.plugins.webDeployment.ui.remotebrowser.dnd;

import com.intellij.ide.dnd.DnDTarget;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.ServerTree;

/**
 * Takes items dropped on the server tree.
 */
public class MyDnDTarget implements DnDTarget {
  private final ServerTree myTree;

  public MyDnDTarget(ServerTree tree) {
    myTree = tree;
  }
}
