// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.treeView.smartTree;

import javax.swing.Icon;

public interface ActionPresentation {
  default String getText() {
    return null;
  }

  default String getDescription() {
    return null;
  }

  default Icon getIcon() {
    return null;
  }
}
