// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import javax.swing.JTree;

/** Opens a tree node's source on a double click (the stand-in opens no editors). */
public class EditSourceOnDoubleClickHandler {
  public static void install(JTree tree) {
  }
}
