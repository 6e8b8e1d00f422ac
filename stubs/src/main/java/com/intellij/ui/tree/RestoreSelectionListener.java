// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.tree;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/** Keeps a selection through model changes; the stand-in's trees keep theirs. */
public class RestoreSelectionListener implements TreeSelectionListener {
  @Override
  public void valueChanged(TreeSelectionEvent event) {
  }
}
