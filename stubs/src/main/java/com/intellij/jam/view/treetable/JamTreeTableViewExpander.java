// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.view.treetable;

/** Expands and collapses a tree table's nodes. */
public class JamTreeTableViewExpander implements com.intellij.ide.TreeExpander {
  private final JamTreeTableView myView;

  public JamTreeTableViewExpander(JamTreeTableView view) {
    myView = view;
  }
}
