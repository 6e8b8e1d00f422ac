// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.tree.ui;

import com.intellij.openapi.util.Key;

public class DefaultTreeUI extends javax.swing.plaf.basic.BasicTreeUI {
  /** Client property of a tree: a large model may be shown without reading every row's size. */
  /** Client property of a tree: a node with one child may be expanded by itself. */
  public static final Key<Boolean> AUTO_EXPAND_ALLOWED = Key.create("allows to expand a single child node automatically in tests");
  public static final Key<Boolean> LARGE_MODEL_ALLOWED = Key.create("allows to use large model (only for fixed height)");
}
