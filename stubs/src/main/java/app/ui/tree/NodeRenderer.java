// Stand-in for the host platform: only what the parts call.
package app.ui.tree;

import javax.swing.tree.DefaultTreeCellRenderer;

public class NodeRenderer extends DefaultTreeCellRenderer {
}
