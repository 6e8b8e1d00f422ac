/*
 * Tests an edit action that deletes by a set of flags. It removes selected items and selected
 * connections, plus marked shapes, marked bindings and marked table rows. All of it is recorded as
 * a single change. With the selection kept, a selected item whose table had a marked row stays,
 * and only the row goes.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Connection;
import app.graph.Item;
import app.tabular.paint.Branch;
import app.tabular.paint.Table;
import java.awt.event.ActionEvent;
import org.junit.jupiter.api.Test;

class ConfigurableEditActionTest {

    /**
     * JUnit creates a new test instance for each test, so each test starts with a fresh session.
     */
    private final EditSession session = new EditSession();

    /**
     * Adds a named item to the session and sets whether it is selected.
     */
    private Item item(String name, boolean selected) {
        Item item = new Item(name);
        session.add(item, false);
        session.setSelected(item, selected);
        return item;
    }

    /**
     * A shape flagged as marked, which the action with its default flags deletes.
     */
    private static Shape markedShape() {
        Shape shape = new Shape();
        shape.setMarked(true);
        return shape;
    }

    @Test
    void theDefaultFlagsDeleteTheSelectionAndTheMarkedShapesAndBindings() {
        Item a = item("a", true);
        Item b = item("b", false);
        Item c = item("c", true);
        Table table = new Table(session, c);
        session.setGraph(c, table);
        // The row in c's table is marked; this test expects two rows in the table after the
        // action.
        table.getRows().addBranch("row").setMarked(true);
        Connection ab = a.connectTo(b);
        Connection bc = b.connectTo(c);
        session.setConnectionSelected(ab, true);
        session.getLayer(bc).addShape(markedShape());
        session.getLayer(bc).addLink(new Link());
        Binding binding = new Binding("x");
        binding.setMarked(true);
        session.graphOf(b).addBinding(binding);

        // Built without a context, the action gets the session from the event, whose source here
        // is an action context.
        new ConfigurableEditAction().actionPerformed(new ActionEvent(new ActionContext(session), ActionEvent.ACTION_PERFORMED, null));

        // a and c were selected and are gone; b was not selected and stays.
        assertFalse(session.contains(a));
        assertTrue(session.contains(b));
        assertFalse(session.contains(c));
        // The marked shape is removed from bc's layer, while its unmarked link stays.
        assertTrue(session.getLayer(bc).shapes().isEmpty());
        assertEquals(1, session.getLayer(bc).linkCount());
        assertEquals(0, session.graphOf(b).bindingCount());
        assertEquals(2, table.getRows().branchCount());
        // All these deletions together count as one change in the session.
        assertEquals(1, session.changeCount());
    }

    @Test
    void keptSelectionLeavesATableWhoseContentMatchedAndRemovesTheMatch() {
        Item c = item("c", true);
        Table table = new Table(session, c);
        session.setGraph(c, table);
        Branch row = table.getRows().addBranch("row");
        row.setMarked(true);
        // Here the context comes from the constructor, so the event's source is only the test
        // object.
        ConfigurableEditAction action = new ConfigurableEditAction(new ActionContext(session));
        action.setFlags(ConfigurableEditAction.ALL_FLAGS);
        action.setKeepSelection(true);

        action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));

        // With the selection kept, c stays, and its marked row is the only row removed.
        assertTrue(session.contains(c));
        assertEquals(1, table.getRows().branchCount());
        assertFalse(table.getRows().branches().contains(row));
    }
}
