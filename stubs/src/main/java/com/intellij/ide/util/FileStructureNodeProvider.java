// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util;

import com.intellij.ide.util.treeView.smartTree.NodeProvider;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.openapi.actionSystem.Shortcut;

/** A node provider that the file structure popup shows as a check box. */
public interface FileStructureNodeProvider<T extends TreeElement> extends NodeProvider<T> {
  default String getCheckBoxText() {
    return getName();
  }

  default Shortcut[] getShortcut() {
    return Shortcut.EMPTY_ARRAY;
  }
}
