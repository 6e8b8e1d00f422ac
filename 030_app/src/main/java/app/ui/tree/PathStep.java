/*
 * One step on a group path: a node whose group leads to the parent step, and an ancestor group
 * where route building stops. buildRoute walks upward from a target through the bridge's groups.
 * detach removes edges linked through the bridge to a target from groups along the chain of parent
 * steps.
 */
package app.ui.tree;

import app.graph.Edge;
import app.graph.EdgeIterator;
import app.graph.Group;
import app.graph.Node;
import app.graph.NodeList;

class PathStep {

    private final TreeBridge bridge;

    PathStep(TreeBridge bridge, Group ancestor, Node node) {
        this.bridge = bridge;
        this.ancestor = ancestor;
        this.node = node;
    }

    Group parentNode() {
        return (this.node != null ? this.node.group() : null);
    }

    PathStep parentStep() {
        Group parent = parentNode();
        return (parent != null) ? bridge.stepFor(parent) : null;
    }

    Group getAncestor() {
        return ancestor;
    }

    Node getNode() {
        return node;
    }

    Group  ancestor;
    Node      node;

    /**
     * Returns the target followed by the bridge node of each enclosing group, stopping at ancestor
     * or the bridge root. Example: a target in G2, whose parent group is G1, whose parent is
     * ancestor, yields [target, node(G2), node(G1)]. Reaching a null group first returns null.
     */
    NodeList buildRoute(Node target) {
        if (target.group() == ancestor) {
            NodeList subtree = new NodeList();
            subtree.add(target);
            return subtree;
        }
        Group candidate = target.group();

        NodeList subtree = new NodeList();
        subtree.add(target);
        while (candidate != null && candidate != ancestor && candidate != bridge.root()) {
            subtree.add(bridge.nodeFor(candidate));
            candidate = bridge.parentGroupOf(candidate);
        }
        if (candidate == null) {
            return null;
        }
        return subtree;
    }

    /**
     * An expanded target first has its state cleared and is unlinked, then goes through detach
     * again. The edge scan covers this step's node and each parent step's node except the
     * outermost, because the loop stops once no parent step remains.
     */
    void detach(Node target) {
        if (bridge.isExpanded(target)) {
            bridge.stateOf(target).clear();
            bridge.unlink(target);
            detach(target);
            return;
        }
        PathStep step = parentStep();
        Node target2 = getNode();
        while (step != null) {
            Group graph = target2.group();
            NodeLink link;
            EdgeIterator iter = target2.edgeIterator();
            while (iter.hasNext()) {
                Edge edge = (Edge) iter.current();
                link = bridge.linkFor(edge);
                if ((link != null) && (link.end() == target || link.start() == target)) {
                    graph.removeEdge(edge);
                }
                iter.advance();
            }
            target2 = step.getNode();
            step = step.parentStep();
        }
    }
}
