/*
 * Checks that a GraphSelectionModel on a hierarchy starts with a path for each selected node of
 * the graph, a before c, and that setSelectionPath leaves only that node selected in the graph.
 * While adjusting, addSelectionPath adds a node and keeps the others selected.
 */
package app.graph.tree;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.GraphNode;
import app.table.FigureBuilder;
import javax.swing.tree.TreePath;
import org.junit.jupiter.api.Test;

class GraphSelectionModelTest {

    @Test
    void startsWithTheGraphsSelectionAndSelectingInTheTreeSelectsThatNodeAlone() {
        FigureBuilder graph = new FigureBuilder();
        GraphNode a = graph.createNode();
        GraphNode b = graph.createNode();
        GraphNode c = graph.createNode();
        graph.setSelected(a, true);
        graph.setSelected(c, true);

        GraphSelectionModel model = new GraphSelectionModel(new HierarchyManager(graph));
        // Each path is the graph followed by the node, since these nodes sit directly in the root
        // graph.
        assertArrayEquals(new TreePath[] {new TreePath(new Object[] {graph, a}), new TreePath(new Object[] {graph, c})},
                model.getSelectionPaths());

        model.setSelectionPath(new TreePath(new Object[] {graph, b}));
        assertTrue(graph.isSelected(b));
        assertFalse(graph.isSelected(a));
        assertFalse(graph.isSelected(c));

        model.setAdjusting(true);
        model.addSelectionPath(new TreePath(new Object[] {graph, a}));
        assertTrue(graph.isSelected(a));
        assertTrue(graph.isSelected(b));
        model.dispose();
    }
}
