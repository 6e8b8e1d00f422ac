// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.hierarchy;

/** A hierarchy view. */
public interface HierarchyBrowser {
  default javax.swing.JComponent getComponent() {
    return null;
  }
}
