/*
 * Tests that cutting copies the selection to the clipboard and then removes it from the session.
 * It also checks that the action turns itself off when told the selection is empty, and that a new
 * cut action over an empty selection starts off disabled.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Item;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.util.List;
import org.junit.jupiter.api.Test;

class CutActionTest {

    @Test
    void cutCopiesTheSelectionThenRemovesItAndFollowsSelectionEmpty() {
        EditSession session = new EditSession();
        Item a = new Item("a");
        Item b = new Item("b");
        Item c = new Item("c");
        session.add(a, false);
        session.add(b, false);
        session.add(c, false);
        session.setSelected(a, true);
        session.setSelected(c, true);
        Controller controller = new Controller(session);
        CutAction cut = new CutAction(controller);
        // The action starts enabled because two items are selected.
        assertTrue(cut.isEnabled());

        cut.actionPerformed(new ActionEvent(controller, ActionEvent.ACTION_PERFORMED, "Cut"));

        // The clipboard keeps a and c in order, even though cutting removes them from the session.
        assertEquals(List.of(a, c), controller.getClipboard());
        assertFalse(session.contains(a));
        assertFalse(session.contains(c));
        assertTrue(session.contains(b));
        // A selectionEmpty change to true disables the action. After the cut nothing is selected,
        // so a new action also starts off disabled.
        cut.propertyChange(new PropertyChangeEvent(controller, "selectionEmpty", false, true));
        assertFalse(cut.isEnabled());
        assertFalse(new CutAction(controller).isEnabled());
    }
}
