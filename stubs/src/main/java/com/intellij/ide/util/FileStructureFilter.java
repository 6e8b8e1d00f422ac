// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util;

import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.openapi.actionSystem.Shortcut;

/** A filter of the file structure popup, with its check box. */
public interface FileStructureFilter extends Filter {
  default String getCheckBoxText() {
    return null;
  }

  default Shortcut[] getShortcut() {
    return new Shortcut[0];
  }
}
