/*
 * Checks that MouseEvent2D takes the id, time, modifiers, click count and component from an AWT
 * MouseEvent but takes x and y as doubles from its own arguments. Also checks that toString prints
 * an unrecognised id as unknown.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import javax.swing.JPanel;
import org.junit.jupiter.api.Test;

class MouseEvent2DTest {

    @Test
    void takesEventDataButGivenCoordinates() {
        JPanel panel = new JPanel();
        // The AWT event's own position is (3, 4); the wrapper must report (10.5, 20.25) instead.
        MouseEvent awt = new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 42L, InputEvent.SHIFT_DOWN_MASK,
                3, 4, 2, false, MouseEvent.BUTTON1);
        MouseEvent2D event = new MouseEvent2D(this, panel, 10.5, 20.25, awt);

        assertEquals(10.5, event.getX());
        assertEquals(20.25, event.getY());
        assertEquals(MouseEvent2D.PRESSED, event.getId());
        assertEquals(42L, event.getWhen());
        // Modifiers are compared with getModifiersEx, the extended form, not the older
        // getModifiers.
        assertEquals(awt.getModifiersEx(), event.getModifiers());
        assertEquals(2, event.getClickCount());
        assertEquals(panel, event.getComponent());
        assertTrue(event.toString().startsWith("Mouse2DEvent[x=10.5, y=20.25, id=MOUSE_PRESSED,"));
    }

    @Test
    void unknownIdPrintsAsUnknown() {
        // This constructor takes the id as a plain int. 499 is not an id that toString names, yet
        // getId still returns it unchanged.
        MouseEvent2D event = new MouseEvent2D(this, 499, 0L, 0, 1, 2, 0, 0, false);
        assertTrue(event.toString().contains("id=unknown"));
        assertEquals(499, event.getId());
    }
}
