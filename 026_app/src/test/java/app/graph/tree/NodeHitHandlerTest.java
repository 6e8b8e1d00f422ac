/*
 * Runs NodeHitHandler for a group, a folder and a plain node laid on the same spot, and records
 * which editor action each hit fires and the selection at that moment. By the expectations, a hit
 * on the group fires NODE_ACTION and on the folder EDGE_ACTION, each with only that node selected,
 * while the plain node fires nothing. Misses, and events whose third value is 501 instead of 500,
 * fire nothing.
 */
package app.graph.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.GraphNode;
import app.geom.Point;
import app.table.DefaultActions;
import app.table.EditorView;
import app.table.FigureBuilder;
import app.table.Flags;
import app.ui.MouseEventInfo;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractAction;
import org.junit.jupiter.api.Test;

class NodeHitHandlerTest {

    @Test
    void aClickOnAGroupOrFolderNodeRunsItsEditorActionWithThatNodeAloneSelected() {
        EditorView editor = new EditorView();
        FigureBuilder graph = editor.getGraph();
        HierarchyManager manager = new HierarchyManager(graph);
        GraphNode group = manager.createGroupNode(graph);
        GraphNode folder = manager.createFolderNode(graph);
        GraphNode plain = graph.createNode();
        for (GraphNode node : List.of(group, folder, plain)) {
            // All three nodes cover the same 20 by 20 square, so (15,15) hits each of them and
            // (50,15) hits none.
            graph.setLocation(node, new Point(10, 10));
            graph.setSize(node, 20, 20);
        }
        // The plain node starts selected so the records can show the handler clearing that
        // selection.
        graph.setSelected(plain, true);
        List<String> runs = new ArrayList<>();
        // Each action logs its key and the selection of group, folder and plain at the time it
        // runs.
        for (String key : List.of(DefaultActions.NODE_ACTION, DefaultActions.EDGE_ACTION)) {
            editor.getComponent().getActionMap().put(key, new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    runs.add(key + " " + graph.isSelected(group) + " " + graph.isSelected(folder) + " " + graph.isSelected(plain));
                }
            });
        }

        NodeHitHandler onGroup = new NodeHitHandler(new FolderSupport(), new Flags(group), editor);
        assertTrue(onGroup.canRun(new MouseEventInfo(15, 15, 500)));
        assertFalse(onGroup.canRun(new MouseEventInfo(50, 15, 500)));
        onGroup.process(new MouseEventInfo(50, 15, 500));
        // A hit at the right spot but with 501 as third value also runs no action.
        onGroup.process(new MouseEventInfo(15, 15, 501));
        assertEquals(List.of(), runs);

        onGroup.process(new MouseEventInfo(15, 15, 500));
        new NodeHitHandler(new FolderSupport(), new Flags(folder), editor).process(new MouseEventInfo(15, 15, 500));
        new NodeHitHandler(new FolderSupport(), new Flags(plain), editor).process(new MouseEventInfo(15, 15, 500));
        // Plain is false in both records though it started selected, and its own handler added no
        // entry.
        assertEquals(List.of("NODE_ACTION true false false", "EDGE_ACTION false true false"), runs);
    }
}
