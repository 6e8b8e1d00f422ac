/*
 * Exercises the group, remove and children actions on a tree model and checks parents, cells,
 * selection and change counts afterwards. Each test gets its own model from the instance fields,
 * since JUnit makes a new instance per test method by default, and the tree helper reads and edits
 * the hierarchy of that same model.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.nodes.Node;
import app.nodes.NodeList;
import app.table.tree.ToggleCell;
import app.table.tree.TreeOps;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class TreeActionsTest {

    private final TreeModel model = new TreeModel();
    private final TreeOps tree = TreeOps.of(model);
    private final ActionContext context = new ActionContext(model, null);

    private static ActionEvent event(Object source) {
        return new ActionEvent(source, ActionEvent.ACTION_PERFORMED, null);
    }

    /**
     * Moves with moveNext after each next, so the list follows the iterator's order.
     */
    private static List<Node> list(app.nodes.NodeIterator it) {
        List<Node> nodes = new ArrayList<>();
        for (; it.hasNext(); it.moveNext()) nodes.add(it.next());
        return nodes;
    }

    @Test
    void groupPutsTheSelectedNodesInALabelledGroupAndKeepsTheSelection() {
        Node a = tree.createNode(model);
        Node b = tree.createNode(model);
        Node c = tree.createNode(model);
        model.setSelected(a, true);
        model.setSelected(c, true);

        // The group action takes no constructor argument; it is handed the context as the event's
        // source.
        new GroupAction().actionPerformed(event(context));

        Node group = tree.parentOf(a);
        assertSame(group, tree.parentOf(c));
        // Only a and c move into the new group; b and the group itself hang under the root.
        assertSame(tree.rootOf(model), tree.parentOf(b));
        assertSame(tree.rootOf(model), tree.parentOf(group));
        CompositeCell cell = (CompositeCell) model.cellOf(group);
        // The group's composite cell holds a Group cell at 0 and a Folder cell at 1.
        assertEquals("Group", cell.cellAt(0).getLabel());
        assertEquals("Folder", cell.cellAt(1).getLabel());
        assertEquals(List.of(a, c), model.selectedNodes());
        // The whole grouping counts as a single change on the model.
        assertEquals(1, model.changeCount());
    }

    @Test
    void removeTakesTheSelectedNodesWithTheirChildren() {
        Node a = tree.createNode(model);
        Node b = tree.createNode(model);
        Node c = tree.createNode(model);
        // b becomes a child of a, so removing a must take b too.
        tree.appendTo(new NodeList(List.of(b)), a);
        model.setSelected(a, true);
        model.setSelected(c, true);
        // c is selected and then deselected, so only a is selected when the action runs and c
        // survives.
        model.setSelected(c, false);

        // The context comes from the constructor; the event's source is only a string here.
        new RemoveAction(context).actionPerformed(event("menu"));

        assertEquals(List.of(c), list(model.nodes()));
        assertTrue(model.selectedNodes().isEmpty());
    }

    @Test
    void childrenClosesASelectedGroupIntoItsFolderCellAndLiftsItsChildren() {
        Node a = tree.createNode(model);
        Node b = tree.createNode(model);
        // The group wraps a new node made for a list holding a, then a and b are appended under
        // it.
        Node group = tree.wrapInGroup(tree.createNodeFor(new NodeList(List.of(a))));
        tree.appendTo(new NodeList(List.of(a, b)), group);
        CompositeCell cell = (CompositeCell) model.cellOf(group);
        // The position is set on the composite's first cell; closing the group must carry this
        // spot over to the folder cell.
        cell.cellAt(0).setPosition(40, 30);
        model.setSelected(group, true);
        model.setSelected(a, true);

        // Both the group and a are selected; the group is removed, so only a stays selected.
        new ChildrenAction(context).actionPerformed(event(context));

        assertFalse(model.contains(group));
        assertSame(tree.rootOf(model), tree.parentOf(a));
        assertSame(tree.rootOf(model), tree.parentOf(b));
        // After closing, the composite shows its second cell, the folder, at (40, 30) and checked.
        assertSame(cell.cellAt(1), cell.getCell());
        assertEquals(40, cell.getCell().getX());
        assertEquals(30, cell.getCell().getY());
        assertTrue(((ToggleCell) cell.getCell()).isChecked());
        assertEquals(List.of(a), model.selectedNodes());
    }
}
