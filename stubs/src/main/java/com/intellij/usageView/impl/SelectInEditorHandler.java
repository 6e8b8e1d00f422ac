// Stand-in for the host platform: only what the parts call.
package com.intellij.usageView.impl;

/** Selects a node's source in the editor on a key press; the stand-in host opens no editors. */
public class SelectInEditorHandler {
  public static void installKeyListener(javax.swing.JComponent component) {
  }
}
