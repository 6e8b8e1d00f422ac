/*
 * Tests the folder and group actions on a hierarchy built over a node index. A new folder or group
 * moves the selected items under a new container item. That container's graph holds a "Group"
 * child and a "Folder" child. A delete on a selected group closes it into its folder, which takes
 * the group's place. Ungrouping moves a group's items out to its parent and shifts them by the
 * group's place; a selected item that is no group stays put.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Item;
import app.tree.view.Resolver;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;
import org.junit.jupiter.api.Test;

class FolderActionsTest {

    /**
     * A plain event with an empty command; the actions only need to be invoked.
     */
    private static ActionEvent click() {
        return new ActionEvent(new Object(), ActionEvent.ACTION_PERFORMED, "");
    }

    @Test
    void newFolderGathersTheSelectedItemsAndDeleteClosesIt() {
        NodeIndex index = new NodeIndex();
        // The hierarchy works over the same index the actions change, so both views agree.
        Resolver hierarchy = Resolver.of(index);
        Item root = hierarchy.rootOf(index);
        Item a = hierarchy.add(new Item("a"), null, false);
        Item b = hierarchy.add(new Item("b"), null, false);
        Item c = hierarchy.add(new Item("c"), null, false);
        index.setSelected(a, true);
        index.setSelected(b, true);
        RenderHints context = new RenderHints(index, new Point2D.Double());

        // a and b are selected and c is not, so only a and b should move into the new folder.
        new NewFolderAction(context).actionPerformed(click());

        Item folder = hierarchy.parentOf(a);
        assertNotSame(root, folder);
        assertSame(folder, hierarchy.parentOf(b));
        assertSame(root, hierarchy.parentOf(c));
        assertTrue(hierarchy.isContainer(folder));
        GraphContainer cell = (GraphContainer)index.graphOf(folder);
        // The container's graph has two children, labeled "Group" and "Folder", in that order.
        assertEquals("Group", cell.child(0).getLabel());
        assertEquals("Folder", cell.child(1).getLabel());
        // The selection stays on a and b after the folder is made.
        assertEquals(List.of(a, b), index.selection());

        index.clearSelection();
        index.setSelected(folder, true);
        // The group is moved to (7, 8) first, so the test can see that the folder takes the
        // group's place.
        cell.child(0).setPosition(7, 8);
        new DeleteAction(context).actionPerformed(click());

        // the group is closed into its folder, in the group's place, with its items inside
        assertTrue(index.contains(folder));
        // a is still inside the folder, the folder is now the active child, and it sits at the
        // group's place (7, 8).
        assertSame(folder, hierarchy.parentOf(a));
        assertSame(cell.child(1), cell.getActive());
        assertEquals(7.0, cell.child(1).getX());
        assertEquals(8.0, cell.child(1).getY());
    }

    @Test
    void newGroupWrapsTheSelectedItemsAndClosesItAroundThem() {
        NodeIndex index = new NodeIndex();
        Resolver hierarchy = Resolver.of(index);
        Item a = hierarchy.add(new Item("a"), null, false);
        Item b = hierarchy.add(new Item("b"), null, false);
        Item c = hierarchy.add(new Item("c"), null, false);
        index.graphOf(a).setBounds(new Rectangle2D.Double(20, 30, 40, 10));
        // a spans x 20 to 60 and y 30 to 40, and b spans x 50 to 120 and y 50 to 70.
        index.graphOf(b).setBounds(new Rectangle2D.Double(50, 50, 70, 20));
        index.setSelected(a, true);
        index.setSelected(b, true);

        new NewGroupAction(new RenderHints(index, new Point2D.Double())).actionPerformed(click());

        Item group = hierarchy.parentOf(a);
        assertSame(group, hierarchy.parentOf(b));
        assertSame(hierarchy.rootOf(index), hierarchy.parentOf(c));
        GraphContainer cell = (GraphContainer)index.graphOf(group);
        assertEquals("Group", cell.child(0).getLabel());
        assertEquals("Folder", cell.child(1).getLabel());
        // The new group is closed at once: the "Folder" child is active.
        assertSame(cell.child(1), cell.getActive());
        // the items span (20,30) to (120,70); the group takes that, grown by 5 on each side
        assertEquals(new Rectangle2D.Double(15, 25, 110, 50), cell.getBounds());
        // The new group itself ends up selected.
        assertTrue(index.isSelected(group));
    }

    @Test
    void newFolderWithNothingSelectedMakesNoFolder() {
        NodeIndex index = new NodeIndex();
        Resolver hierarchy = Resolver.of(index);
        Item a = hierarchy.add(new Item("a"), null, false);
        new NewFolderAction(new RenderHints(index, new Point2D.Double())).actionPerformed(click());
        // With nothing selected, a stays under the root, and the index still holds only that one
        // item.
        assertSame(hierarchy.rootOf(index), hierarchy.parentOf(a));
        assertEquals(1, index.items.size());
    }

    @Test
    void ungroupMovesAGroupsItemsOutToItsParentAtTheGroupsPlace() {
        NodeIndex index = new NodeIndex();
        Resolver hierarchy = Resolver.of(index);
        Item root = hierarchy.rootOf(index);
        // g is added as a container, and a is added under it.
        Item group = hierarchy.add(new Item("g"), null, true);
        Item a = hierarchy.add(new Item("a"), group, false);
        Item c = hierarchy.add(new Item("c"), null, false);
        index.place(group, 50, 80);
        index.place(a, 10, 15);
        index.place(c, 1, 2);
        index.setSelected(group, true);
        index.setSelected(c, true);

        new UngroupAction(new RenderHints(index, new Point2D.Double())).actionPerformed(click());

        assertSame(root, hierarchy.parentOf(a));
        assertFalse(hierarchy.isContainer(group));
        assertTrue(index.contains(group));
        // a's place was within the group: it moves by the group's place
        assertEquals(60.0, index.getX(a));
        // a's place was inside the group: 10 + 50 = 60 and 15 + 80 = 95. The group itself keeps x
        // 50.
        assertEquals(95.0, index.getY(a));
        assertEquals(50.0, index.getX(group));
        // c is no group: it stays where it was
        assertEquals(1.0, index.getX(c));
        // Both selected items stay selected after the ungroup.
        assertTrue(index.isSelected(group));
        assertTrue(index.isSelected(c));
    }
}
