// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.errorTreeView;

import com.intellij.ui.SimpleColoredComponent;

/** A node renderer whose fragments may carry tags that run when clicked. */
public class CallingBackColoredTreeCellRenderer extends SimpleColoredComponent {
}
