// Stand-in for the host platform: only what the parts call.
package app.ui.tree;

import javax.swing.tree.DefaultTreeSelectionModel;

public class GraphSelectionModel extends DefaultTreeSelectionModel {
    public GraphSelectionModel(TreeBridge bridge) {
    }

    public boolean isSuppressed() {
        return false;
    }

    public void dispose() {
    }
}
