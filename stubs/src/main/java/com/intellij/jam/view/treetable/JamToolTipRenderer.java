// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.view.treetable;

/** Renders model nodes with their tool tips. */
public class JamToolTipRenderer extends com.intellij.ide.util.treeView.NodeRenderer {
}
