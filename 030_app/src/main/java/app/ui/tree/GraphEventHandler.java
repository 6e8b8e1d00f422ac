/*
 * Keeps a TreeBridge in step with its graph. Each handled GraphEvent type becomes changes to the
 * bridge's node maps, mirror graph and expand state, and most cases then fire a ModelEvent through
 * the bridge. The ModelEvent types 0, 1 and 3 sent here are the ones PendingEventQueue reports as
 * insertion, removal and removal-plus-reinsertion. Types 10 and 11 are the ones it counts as
 * opening and closing a batch. Unlisted event types are ignored.
 */
package app.ui.tree;

import app.graph.Edge;
import app.graph.GraphEvent;
import app.graph.GraphListener;
import app.graph.Group;
import app.graph.Node;
import app.graph.NodeIterator;
import app.graph.NodeList;

class GraphEventHandler implements GraphListener {

    private final TreeBridge bridge;

    GraphEventHandler(TreeBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onGraphEvent(GraphEvent event) {
        switch (event.type()) {
            // If the node is collapsed, its children are removed and it is unlinked. If the node
            // it is linked under is collapsed, it is attached to the bridge node for the event's
            // group. The event group's PathStep then detaches it, and only after that is type 1
            // fired.
            case 2: {
                Node parent = (Node) event.object();
                if (bridge.isCollapsed(parent)) {
                    NodeList subtree = new NodeList(bridge.childrenOf(parent));
                    bridge.removeNodes(subtree);
                    bridge.unlink(parent);
                }
                Node linkedParent = bridge.parentOf(parent);
                if (bridge.isCollapsed(linkedParent)) {
                    NodeList single = new NodeList(parent);
                    Node targetParent = bridge.nodeFor(event.group());
                    bridge.attachTo(single, targetParent);
                }
                PathStep info = bridge.stepFor(event.group());
                info.detach((Node) event.object());
                bridge.fire(new ModelEvent(bridge, (byte) 1, event.group(), event.object()));
                return;
            }

            // The mapped bridge node must be looked up before its nodeMap entry is removed, since
            // that entry is the only route to it here.
            case 3: {
                Node node = (Node) event.object();
                Node mapped = (Node) bridge.nodeMap().get(node);
                bridge.graph().remove(mapped);
                bridge.nodeMap().remove(node);
                return;
            }

            // Creates a bridge node and records it both ways, in nodeMap and nodeInfo. It is added
            // under the node that groupNodes holds for the event's group.
            case 0:
            case 6: {
                Node parent = (Node) event.object();
                Group childGroup = event.group();
                Node childItem = (Node) bridge.groupNodes().get(childGroup);
                Node mapped = bridge.graph().newNode();
                bridge.nodeMap().put(parent, mapped);
                bridge.nodeInfo().put(mapped, parent);
                bridge.graph().add(mapped, childItem);
                bridge.fire(new ModelEvent(bridge, (byte) 0, event.group(), event.object()));
                return;
            }

            // An empty list moves nothing and fires nothing. If the target group's node and the
            // first node's group node are in the same group, each mirrored item is relinked under
            // the mirror of the owner node, with deletion allowed only for expanded items.
            // Otherwise the destination is the mirror of the target node's parent, and collapsed
            // items may be deleted too.
            case 11: {
                NodeList subtree = (NodeList) event.object();
                if (subtree.size() > 0) {
                    Group ownerGroup = subtree.first().group();
                    Group targetGroup = event.group();

                    Node ownerNode = bridge.nodeFor(ownerGroup);
                    Node targetNode = bridge.nodeFor(targetGroup);
                    if (bridge.isSameGroup(targetNode, ownerNode)) {
                        Node moveTarget = bridge.mirror(ownerNode);
                        subtree = bridge.mirrorList(subtree);
                        NodeIterator iter = subtree.iterator();
                        while (iter.hasNext()) {
                            Node item = iter.current();
                            Node mirroredItem = bridge.mirror(item);
                            Edge connector = mirroredItem.parentEdge();
                            boolean allowDelete = bridge.isExpanded(item);
                            bridge.relink(mirroredItem, moveTarget, connector, allowDelete);
                            iter.advance();
                        }
                        Group mirrored = bridge.mirroredGroup(bridge.groupOf(moveTarget));
                        bridge.fire(new ModelEvent(bridge, (byte) 3, mirrored, subtree));
                        return;
                    }
                    Node destinationParent = bridge.mirror(bridge.parentOf(targetNode));
                    subtree = bridge.mirrorList(subtree);
                    NodeIterator iter = subtree.iterator();
                    while (iter.hasNext()) {
                        Node node = iter.current();
                        Node mirroredNode = bridge.mirror(node);
                        Edge connector = mirroredNode.parentEdge();
                        boolean allowDelete = bridge.isExpanded(node)
                                || bridge.isCollapsed(node);
                        bridge.relink(mirroredNode, destinationParent, connector, allowDelete);
                        iter.advance();
                    }
                    bridge.fire(new ModelEvent(bridge, (byte) 3, targetGroup, subtree));
                }
                return;
            }

            // Batch boundaries from the graph are relayed as types 10 and 11, with no group or
            // object.
            case 12:
                bridge.fire(new ModelEvent(bridge, (byte) 10, null, null));
                return;

            case 13:
                bridge.fire(new ModelEvent(bridge, (byte) 11, null, null));
                return;

            default:
                return;
        }
    }
}
