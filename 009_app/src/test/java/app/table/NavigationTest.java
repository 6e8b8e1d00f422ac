/*
 * Checks how a view's scroll position and zoom follow the navigation panel's actions and the
 * overview's arrow and plus keys. A helper builds each view at a given zoom and position, and
 * every step is checked in world coordinates.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import org.junit.jupiter.api.Test;

class NavigationTest {

    private static GraphView view(double zoom, double x, double y) {
        GraphView view = new GraphView();
        view.setZoom(zoom);
        view.scrollTo(x, y);
        return view;
    }

    @Test
    void aNavigateActionScrollsOneStepItsWayOnTheScreenWhenStepsAreRelative() {
        GraphView view = view(2, 100, 50);
        NavigationPanel panel = new NavigationPanel(view, 10);
        NavigateAction right = new NavigateAction(panel, (byte) 4, null);
        NavigateAction up = new NavigateAction(panel, (byte) 1, null);
        ActionEvent tick = new ActionEvent(right.getTimer(), ActionEvent.ACTION_PERFORMED, null);

        // With steps not relative, one tick moves the position by the panel's full step of 10
        // world units, so x goes from 100 to 110.
        right.actionPerformed(tick);
        assertEquals(new Point2D.Double(110, 50), view.getPosition());
        panel.relativeSteps = true;
        // Relative steps are measured on screen: 10 pixels at zoom 2 move the position by 5 world
        // units, so y goes from 50 to 45.
        up.actionPerformed(tick);
        assertEquals(new Point2D.Double(110, 45), view.getPosition());
        assertEquals("Navigate Up", up.getValue("ShortDescription"));
    }

    @Test
    void theOverviewsKeysZoomAndMoveHalfAViewOnlyWhenKeyboardNavigationIsAllowed() {
        GraphView view = view(2, 100, 50);
        view.getViewport().setSize(200, 100);
        OverviewPanel panel = new OverviewPanel(view);
        OverviewKeyHandler keys = new OverviewKeyHandler(panel);
        KeyEvent left = new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
        KeyEvent plus = new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ADD, '+');

        // Without the client property the key is ignored and the position stays put.
        keys.keyPressed(left);
        assertEquals(new Point2D.Double(100, 50), view.getPosition());

        panel.putClientProperty("Overview.AllowKeyboardNavigation", Boolean.TRUE);
        // Half the 200-pixel viewport at zoom 2 is 50 world units, so left moves x from 100 to 50.
        keys.keyPressed(left);
        assertEquals(new Point2D.Double(50, 50), view.getPosition());
        // Plus raises the zoom from 2 to 2.5, a factor of 1.25.
        keys.keyPressed(plus);
        assertEquals(2.5, view.getZoom());
    }
}
