package app.graph.tree;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.GraphNode;
import app.table.FigureBuilder;
import java.awt.datatransfer.StringSelection;
import javax.swing.JTree;
import javax.swing.tree.TreePath;
import org.junit.jupiter.api.Test;

class TreeTransferHandlerTest {

    @Test
    void droppedNodesMoveIntoTheGroupOrFolderTheyAreDroppedOnOrIntoTheGroupOfANodeOrToTheRoot() {
        FigureBuilder graph = new FigureBuilder();
        HierarchyManager manager = new HierarchyManager(graph);
        GraphNode group = manager.createGroupNode(graph);
        GraphNode folder = manager.createFolderNode(graph);
        GraphNode a = graph.createNode();
        GraphNode b = graph.createNode();
        GraphNode c = graph.createNode();
        JTree tree = new JTree();
        // the tree only carries the selected drop target here: no rows are laid out for it
        tree.setUI(null);
        TreeTransferHandler handler = new TreeTransferHandler(manager);

        tree.setSelectionPath(new TreePath(new Object[] {graph, group}));
        assertTrue(handler.importData(tree, new TreePathTransferable(new TreePath[] {
                new TreePath(new Object[] {graph, a}), new TreePath(new Object[] {graph, b})})));
        assertSame(group, manager.getParentNode(a));
        assertSame(group, manager.getParentNode(b));

        // dropped on a plain node, c joins that node's group; on a folder, it goes into the folder
        tree.setSelectionPath(new TreePath(new Object[] {graph, group, a}));
        handler.importData(tree, new TreePathTransferable(new TreePath[] {new TreePath(new Object[] {graph, c})}));
        assertSame(group, manager.getParentNode(c));
        tree.setSelectionPath(new TreePath(new Object[] {graph, folder}));
        handler.importData(tree, new TreePathTransferable(new TreePath[] {new TreePath(new Object[] {graph, group, b})}));
        assertSame(folder, manager.getParentNode(b));

        // on the graph, or on a plain node of the root graph, a node goes back to the root graph
        tree.setSelectionPath(new TreePath(graph));
        handler.importData(tree, new TreePathTransferable(new TreePath[] {new TreePath(new Object[] {graph, group, a})}));
        assertNull(manager.getParentNode(a));
        tree.setSelectionPath(new TreePath(new Object[] {graph, a}));
        handler.importData(tree, new TreePathTransferable(new TreePath[] {new TreePath(new Object[] {graph, group, c})}));
        assertNull(manager.getParentNode(c));

        assertFalse(handler.importData(tree, new StringSelection("a")));
    }
}
