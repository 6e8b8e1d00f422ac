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
import java.util.List;
import org.junit.jupiter.api.Test;

class FolderActionsTest {

    private static ActionEvent click() {
        return new ActionEvent(new Object(), ActionEvent.ACTION_PERFORMED, "");
    }

    @Test
    void newFolderGathersTheSelectedItemsAndDeleteDissolvesIt() {
        NodeIndex index = new NodeIndex();
        Resolver hierarchy = Resolver.of(index);
        Item root = hierarchy.rootOf(index);
        Item a = hierarchy.add(new Item("a"), null, false);
        Item b = hierarchy.add(new Item("b"), null, false);
        Item c = hierarchy.add(new Item("c"), null, false);
        index.setSelected(a, true);
        index.setSelected(b, true);
        RenderHints context = new RenderHints(index, new Point2D.Double());

        new NewFolderAction(context).actionPerformed(click());

        Item folder = hierarchy.parentOf(a);
        assertNotSame(root, folder);
        assertSame(folder, hierarchy.parentOf(b));
        assertSame(root, hierarchy.parentOf(c));
        assertTrue(hierarchy.isContainer(folder));
        GraphContainer cell = (GraphContainer)index.graphOf(folder);
        assertEquals("Group", cell.child(0).getLabel());
        assertEquals("Folder", cell.child(1).getLabel());
        assertEquals(List.of(a, b), index.selection());

        index.clearSelection();
        index.setSelected(folder, true);
        new DeleteAction(context).actionPerformed(click());

        assertFalse(index.contains(folder));
        assertSame(root, hierarchy.parentOf(a));
        assertSame(root, hierarchy.parentOf(b));
    }

    @Test
    void newFolderWithNothingSelectedMakesNoFolder() {
        NodeIndex index = new NodeIndex();
        Resolver hierarchy = Resolver.of(index);
        Item a = hierarchy.add(new Item("a"), null, false);
        new NewFolderAction(new RenderHints(index, new Point2D.Double())).actionPerformed(click());
        assertSame(hierarchy.rootOf(index), hierarchy.parentOf(a));
        assertEquals(1, index.items.size());
    }

    @Test
    void ungroupMovesAGroupsItemsOutToItsParentAtTheGroupsPlace() {
        NodeIndex index = new NodeIndex();
        Resolver hierarchy = Resolver.of(index);
        Item root = hierarchy.rootOf(index);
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
        assertEquals(95.0, index.getY(a));
        assertEquals(50.0, index.getX(group));
        // c is no group: it stays where it was
        assertEquals(1.0, index.getX(c));
        assertTrue(index.isSelected(group));
        assertTrue(index.isSelected(c));
    }
}
