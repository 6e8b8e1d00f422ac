// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.ui;

/** How a node of an artifact's layout tree is shown. */
public class TreeNodePresentation {
  public String getPresentableName() {
    return null;
  }
}
