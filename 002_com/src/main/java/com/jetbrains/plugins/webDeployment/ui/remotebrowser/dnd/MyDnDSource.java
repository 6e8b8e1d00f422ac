/*
 * A drag source bound to one server tree, which it takes at construction and keeps in a final
 * field.
 */
package com.jetbrains.plugins.webDeployment.ui.remotebrowser.dnd;

import com.intellij.ide.dnd.DnDSource;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.ServerTree;

/**
 * Drags the server tree's selected items.
 */
public class MyDnDSource implements DnDSource {
  private final ServerTree myTree;

  public MyDnDSource(ServerTree tree) {
    myTree = tree;
  }
}
