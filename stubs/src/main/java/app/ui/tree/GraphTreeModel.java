// Stand-in for the host platform: only what the parts call.
package app.ui.tree;

import app.graph.Node;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class GraphTreeModel implements TreeModel {
    public TreeBridge graph;
    public List listeners = new ArrayList();
    public Map labels = new HashMap();

    public GraphTreeModel(TreeBridge graph) {
        this.graph = graph;
    }

    public void attach(Node node) {
    }

    public int afterIndex(Node node) {
        return 0;
    }

    public int indexOf(Node node) {
        return 0;
    }

    public int childIndex(Node node) {
        return 0;
    }

    public boolean isSorted() {
        return false;
    }

    public void update() {
    }

    public void dispose() {
    }

    public Object getRoot() {
        return null;
    }

    public Object getChild(Object parent, int index) {
        return null;
    }

    public int getChildCount(Object parent) {
        return 0;
    }

    public boolean isLeaf(Object node) {
        return true;
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    public int getIndexOfChild(Object parent, Object child) {
        return -1;
    }

    public void addTreeModelListener(TreeModelListener l) {
    }

    public void removeTreeModelListener(TreeModelListener l) {
    }
}
