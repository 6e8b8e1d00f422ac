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

    /** The bridge's root group. */
    public Object getRoot() {
        return graph.root();
    }

    /** A group's nodes, or the nodes the bridge puts under a node. */
    private List children(Object parent) {
        if (parent instanceof app.graph.Group) {
            return new app.graph.NodeList(((app.graph.Group) parent).nodes());
        }
        return parent instanceof Node ? graph.childrenOf((Node) parent) : new ArrayList();
    }

    public Object getChild(Object parent, int index) {
        List children = children(parent);
        return index >= 0 && index < children.size() ? children.get(index) : null;
    }

    public int getChildCount(Object parent) {
        return children(parent).size();
    }

    public boolean isLeaf(Object node) {
        return getChildCount(node) == 0;
    }

    /**
     * In this stub the edit is ignored and the listeners get no event, whereas Swing's TreeModel
     * contract asks a model to post treeNodesChanged when the new value truly differs.
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    public int getIndexOfChild(Object parent, Object child) {
        return children(parent).indexOf(child);
    }

    public void addTreeModelListener(TreeModelListener l) {
        listeners.add(l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        listeners.remove(l);
    }
}
