/*
 * Tests the tree view layer over a graph using RecordingBridge, a TreeBridge that answers from
 * maps each test fills and records removals and fired model events. GraphEventHandler, PathStep
 * and TreeView work through the bridge. EdgeChangeHandler and ActionTrigger are tested on their
 * own. Each test checks what these classes ask of the bridge or what they return.
 */
package app.ui.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Edge;
import app.graph.Graph;
import app.graph.GraphEvent;
import app.graph.Group;
import app.graph.Node;
import app.graph.NodeIterator;
import app.graph.NodeList;
import app.ui.Canvas;
import app.ui.GraphPanel;
import app.ui.MouseEventInfo;
import app.ui.SelectableNode;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.tree.DefaultTreeModel;
import org.junit.jupiter.api.Test;

class TreeTest {

    /** A bridge over a fixed group hierarchy that records what it is told. */
    static class RecordingBridge extends TreeBridge {
        /**
         * nodeMap holds the mappings that a node removal must clear. nodeFor and parentGroup
         * describe the group hierarchy used for routes. fired and removed collect what the code
         * under test sends back.
         */
        final Map nodeMap = new HashMap();
        final Map nodeFor = new HashMap();
        final Map parentGroup = new HashMap();
        final List fired = new ArrayList();
        final List removed = new ArrayList();
        Group root;

        public Map nodeMap() {
            return nodeMap;
        }

        /**
         * A new Graph is returned on every call, but all of them add to the same removed list.
         */
        public Graph graph() {
            return new Graph() {
                public void remove(Node node) {
                    removed.add(node);
                }
            };
        }

        public Node nodeFor(Group group) {
            return (Node) nodeFor.get(group);
        }

        public Group parentGroupOf(Group group) {
            return (Group) parentGroup.get(group);
        }

        public Group root() {
            return root;
        }

        public void fire(ModelEvent event) {
            fired.add(event);
        }
    }

    /**
     * Builds an event from a bare type number and a payload object.
     */
    static GraphEvent event(int type, Object object) {
        return new GraphEvent() {
            public int type() {
                return type;
            }

            public Object object() {
                return object;
            }
        };
    }

    /**
     * A node whose group is fixed, used as the starting point of a route.
     */
    static Node nodeIn(Group group) {
        return new Node() {
            public Group group() {
                return group;
            }
        };
    }

    @Test
    void deletionRemovesTheMappedNodeAndItsEntry() {
        RecordingBridge bridge = new RecordingBridge();
        Node node = new Node();
        Node mapped = new Node();
        bridge.nodeMap.put(node, mapped);

        // An event of type 3 carrying a node that is in nodeMap removes the mapped node from the
        // graph and drops the key.
        new GraphEventHandler(bridge).onGraphEvent(event(3, node));

        assertEquals(List.of(mapped), bridge.removed);
        assertFalse(bridge.nodeMap.containsKey(node));
    }

    @Test
    void batchEventsBecomeModelBatchMarkers() {
        RecordingBridge bridge = new RecordingBridge();
        GraphEventHandler handler = new GraphEventHandler(bridge);
        handler.onGraphEvent(event(12, null));
        handler.onGraphEvent(event(13, null));
        // Types 12 and 13 become model events of types 10 and 11, in that order, while type 99
        // fires nothing.
        handler.onGraphEvent(event(99, null));

        assertEquals(2, bridge.fired.size());
        assertEquals(10, ((ModelEvent) bridge.fired.get(0)).type());
        assertEquals(11, ((ModelEvent) bridge.fired.get(1)).type());
    }

    @Test
    void routeClimbsGroupsUpToTheAncestor() {
        RecordingBridge bridge = new RecordingBridge();
        Group top = new Group();
        Group middle = new Group();
        Group inner = new Group();
        Node middleNode = new Node();
        Node innerNode = new Node();
        bridge.nodeFor.put(inner, innerNode);
        bridge.nodeFor.put(middle, middleNode);
        bridge.parentGroup.put(inner, middle);
        bridge.parentGroup.put(middle, top);
        Node target = nodeIn(inner);

        // Starting at target in inner, the route adds inner's node, then middle's node, and stops
        // on reaching top, which adds no node.
        NodeList route = new PathStep(bridge, top, null).buildRoute(target);
        assertEquals(List.of(target, innerNode, middleNode), route);

        // When the ancestor is the target's own group, the route holds only the target.
        assertEquals(List.of(target), new PathStep(bridge, inner, null).buildRoute(target));

        // a walk that runs out of groups before the ancestor gives null
        assertNull(new PathStep(bridge, new Group(), null).buildRoute(target));
    }

    @Test
    void edgeChangeIsAppliedToAGroupWithoutABridge() {
        List accepted = new ArrayList();
        // accept records every change it receives, so the count shows how often the group was
        // updated.
        SelectableNode group = new SelectableNode() {
            public void accept(Object change) {
                accepted.add(change);
            }
        };
        Edge edge = new Edge() {
            public Group group() {
                return group;
            }
        };

        // With the last two arguments null, the change must still reach the edge's group exactly
        // once through accept.
        new EdgeChangeHandler().onEdgeChanged(edge, true, null, null);

        assertEquals(1, accepted.size());
    }

    @Test
    void routeOutOfGroupsUnderAnotherRootGivesNull() {
        RecordingBridge bridge = new RecordingBridge();
        bridge.root = new Group();
        Group inner = new Group();
        bridge.nodeFor.put(inner, new Node());
        Node target = nodeIn(inner);

        // The root is set and parentGroup has no entry for inner. The timeout makes a walk that
        // does not end fail the test rather than hang it.
        assertNull(assertTimeoutPreemptively(Duration.ofSeconds(5), () -> new PathStep(bridge, new Group(), null).buildRoute(target)));
    }

    @Test
    void clickOutsideTheHitAreaIsConsumed() {
        boolean[] consumed = new boolean[1];
        ActionTrigger trigger = new ActionTrigger(new Canvas(), new GraphPanel()) {
            // matches always answers false, so canRun is false and process consumes the event.
            protected boolean matches(Canvas view, double x, double y) {
                return false;
            }

            protected void consume() {
                consumed[0] = true;
            }
        };
        assertFalse(trigger.canRun(new MouseEventInfo()));
        trigger.process(new MouseEventInfo());
        assertTrue(consumed[0]);
    }

    @Test
    void treeIsEditableOverASelectableRootAndReleasesItsModels() {
        RecordingBridge bridge = new RecordingBridge();
        // A SelectableNode root makes the view editable, while a plain Group root below does not.
        bridge.root = new SelectableNode();
        TreeView view = new TreeView(bridge);
        assertTrue(view.isEditable());
        assertTrue(view.getModel() instanceof GraphTreeModel);

        // releaseModels puts in a DefaultTreeModel and a selection model that is not a
        // GraphSelectionModel.
        view.releaseModels();
        assertTrue(view.getModel() instanceof DefaultTreeModel);
        assertFalse(view.getSelectionModel() instanceof GraphSelectionModel);

        bridge.root = new Group();
        assertFalse(new TreeView(bridge).isEditable());
    }

    @Test
    void treeShowsTheBridgeRootAndTheNodesUnderIt() {
        Node child = new Node();
        RecordingBridge bridge = new RecordingBridge();
        bridge.root = new Group() {
            public NodeIterator nodes() {
                // The root yields one child. The model must show the bridge root itself as its
                // root, one child under it, and that child as a leaf.
                return new NodeIterator(new NodeList(child));
            }
        };
        TreeView view = new TreeView(bridge);

        assertTrue(view.getModel().getRoot() == bridge.root);
        assertEquals(1, view.getModel().getChildCount(bridge.root));
        assertTrue(view.getModel().getChild(bridge.root, 0) == child);
        assertTrue(view.getModel().isLeaf(child));
    }
}
