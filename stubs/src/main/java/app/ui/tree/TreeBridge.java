// Stand-in for the host platform: only what the parts call.
package app.ui.tree;

import app.graph.Edge;
import app.graph.Graph;
import app.graph.Group;
import app.graph.Node;
import app.graph.NodeList;
import java.util.HashMap;
import java.util.Map;

public class TreeBridge {
    public static TreeBridge bridgeOf(Group group) {
        return null;
    }

    public Group root() {
        return null;
    }

    public Graph graph() {
        return new Graph();
    }

    public Map nodeMap() {
        return new HashMap();
    }

    public Map nodeInfo() {
        return new HashMap();
    }

    public Map groupNodes() {
        return new HashMap();
    }

    public boolean isMapped(Group group) {
        return false;
    }

    public boolean isExpanded(Node node) {
        return false;
    }

    public boolean isCollapsed(Node node) {
        return false;
    }

    public boolean isDetachable(Edge edge) {
        return false;
    }

    public boolean isSameGroup(Node a, Node b) {
        return false;
    }

    public NodeList childrenOf(Node node) {
        return new NodeList();
    }

    public void removeNodes(NodeList nodes) {
    }

    public void unlink(Node node) {
    }

    public void attachTo(NodeList nodes, Node parent) {
    }

    public void relink(Node node, Node parent, Edge connector, boolean allowDelete) {
    }

    public Node parentOf(Node node) {
        return null;
    }

    public Node nodeFor(Group group) {
        return null;
    }

    public Node mirror(Node node) {
        return null;
    }

    public NodeList mirrorList(NodeList nodes) {
        return new NodeList();
    }

    public Group mirroredGroup(Group group) {
        return null;
    }

    public Group groupOf(Node node) {
        return null;
    }

    public Group parentGroupOf(Group group) {
        return null;
    }

    public Group stateOf(Node node) {
        return new Group();
    }

    public Group commonAncestor(Group a, Group b) {
        return null;
    }

    public NodeLink linkFor(Edge edge) {
        return null;
    }

    /** The path step of a group; typed by the caller. */
    public <T> T stepFor(Group group) {
        return null;
    }

    public Object[] groupPath(Group group, boolean includeRoot) {
        return new Object[0];
    }

    public Object[] pathTo(Object item) {
        return new Object[0];
    }

    public void fire(ModelEvent event) {
    }
}
