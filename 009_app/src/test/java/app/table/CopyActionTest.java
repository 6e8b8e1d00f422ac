/*
 * Tests that copying puts the selected items on the controller's clipboard in selection order and
 * leaves them in the session. It also sets the paste location to the top left of their places.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Item;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.util.List;
import org.junit.jupiter.api.Test;

class CopyActionTest {

    @Test
    void copyPutsTheSelectionOnTheClipboardAndThePasteAtItsTopLeft() {
        EditSession session = new EditSession();
        Item a = new Item("a");
        Item b = new Item("b");
        Item c = new Item("c");
        session.add(a, false);
        session.add(b, false);
        session.add(c, false);
        // b at (0, 0) is not selected, so its place must not pull the paste location to the
        // origin.
        session.place(a, 30, 5);
        session.place(b, 0, 0);
        session.place(c, 10, 40);
        session.setSelected(a, true);
        session.setSelected(c, true);
        Controller controller = new Controller(session);
        CopyAction copy = new CopyAction(controller);
        // The action is enabled because two items are selected.
        assertTrue(copy.isEnabled());

        copy.actionPerformed(new ActionEvent(controller, ActionEvent.ACTION_PERFORMED, "Copy"));

        assertEquals(List.of(a, c), controller.getClipboard());
        assertTrue(session.contains(a) && session.contains(c));
        // The top left is the least x, min(30, 10) = 10, and the least y, min(5, 40) = 5, taken
        // over a and c only.
        assertEquals(new Point2D.Double(10, 5), controller.getPasteAction().getValue("PASTE_LOCATION"));
    }
}
