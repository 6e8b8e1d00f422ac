/*
 * Feeds raw graph events to GraphEventHandler and checks the HierarchyManager's tree graph and the
 * hierarchy events it records. Type 0 gives a new node a tree node and records NODE_ADDED; type 3
 * removes that tree node. Type 2 on a folder lets go of its children and records NODE_REMOVED, and
 * types 12 and 13 become BATCH_BEGIN and BATCH_END.
 */
package app.graph.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import app.base.GraphEvent;
import app.base.GraphNode;
import app.layout.LayoutGraph;
import java.util.List;
import org.junit.jupiter.api.Test;

class GraphEventHandlerTest {

    private final LayoutGraph root = new LayoutGraph();
    private final HierarchyManager manager = new HierarchyManager(root);
    private final GraphEventHandler handler = new GraphEventHandler(manager);

    /**
     * Returns the most recently recorded hierarchy event; with none recorded, get(-1) throws.
     */
    private GraphChangeEvent lastEvent() {
        List<java.util.EventObject> events = manager.hierarchyEvents();
        return (GraphChangeEvent) events.get(events.size() - 1);
    }

    @Test
    void aNewNodeGetsATreeNodeUnderItsGraphsAndLosesItWhenRemoved() {
        GraphNode node = root.createNode();

        handler.onGraphEvent(new GraphEvent(root, (byte) 0, node));

        GraphNode treeNode = HierarchyManager.treeNodeOf(manager, node);
        assertSame(node, HierarchyManager.nodeOf(manager, treeNode));
        // The new tree node's port leads to the tree node that treeNodeOf gives for null.
        assertSame(HierarchyManager.treeNodeOf(manager, null), treeNode.getPort().target());
        assertEquals(GraphChangeEvent.NODE_ADDED, lastEvent().getType());
        assertSame(root, lastEvent().getGraph());
        assertSame(node, lastEvent().getValue());

        handler.onGraphEvent(new GraphEvent(root, (byte) 3, node));

        assertNull(HierarchyManager.treeNodeOf(manager, node));
        // After the removal the tree graph is back to a single node.
        assertEquals(1, HierarchyManager.treeGraph(manager).nodeCount());
    }

    @Test
    void aRemovedFolderLetsGoOfItsChildrenAndBatchesAreForwarded() {
        GraphNode folder = manager.createFolderNode(root);
        GraphNode child = manager.getInnerGraph(folder).createNode();
        manager.setParentNode(List.of(child), folder);

        handler.onGraphEvent(new GraphEvent(root, (byte) 2, folder));

        assertNull(manager.getParentNode(child));
        assertFalse(manager.getChildren(folder).contains(child));
        assertEquals(GraphChangeEvent.NODE_REMOVED, lastEvent().getType());

        handler.onGraphEvent(new GraphEvent(root, (byte) 12, null));
        assertEquals(GraphChangeEvent.BATCH_BEGIN, lastEvent().getType());
        handler.onGraphEvent(new GraphEvent(root, (byte) 13, null));
        assertEquals(GraphChangeEvent.BATCH_END, lastEvent().getType());
        // The batch end carries no graph, though the event came from the root graph.
        assertNull(lastEvent().getGraph());
    }
}
