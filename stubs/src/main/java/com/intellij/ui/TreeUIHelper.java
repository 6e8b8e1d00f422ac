// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

/** Installs the tree's helpers (the stand-in: none). */
public class TreeUIHelper {
  public static TreeUIHelper getInstance() {
    return host.Registry.service(TreeUIHelper.class);
  }

  public void installTreeSpeedSearch(javax.swing.JTree tree) {
  }
}
