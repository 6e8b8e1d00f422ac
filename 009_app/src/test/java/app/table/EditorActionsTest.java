/*
 * Tests two editor actions. Undo reverts the editor's newest history entry once per press and does
 * nothing when the history is empty. The fit action fits the content on one press and restores the
 * saved view on the next, unless the user has zoomed in between.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.graph.EditHistory;
import app.graph.HistoryEntry;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class EditorActionsTest {

    /**
     * A plain event with an empty command; the actions here only care that they were invoked.
     */
    private static ActionEvent click() {
        return new ActionEvent(new Object(), ActionEvent.ACTION_PERFORMED, "");
    }

    @Test
    void undoUndoesTheEditorsLastEditOncePerPress() {
        List<String> log = new ArrayList<>();
        EditHistory history = new EditHistory();
        for (String name : List.of("a", "b")) {
            // Each entry logs its own name when undone, so the log shows the order of undos.
            history.push(() -> log.add("undo " + name));
        }
        UndoAction undo = new UndoAction(new GraphEditor(history));

        undo.actionPerformed(click());
        undo.actionPerformed(click());
        // The third press finds no edit left, so the log stays at two entries, newest first.
        undo.actionPerformed(click());

        assertEquals(List.of("undo b", "undo a"), log);
    }

    @Test
    void aZoomByTheUserEndsFitModeSoTheNextPressKeepsTheUsersView() {
        ViewNavigator navigator = new ViewNavigator();
        // The starting view is zoom 2 at (3, 4).
        navigator.animateTo(2, new Point2D.Double(3, 4), false);
        // No second argument is needed for the behavior checked here.
        FitContentAction fit = new FitContentAction(new NavigationComponent(navigator), null);

        fit.actionPerformed(click());
        // a zoom by the user ends the fit: the next press fits again and keeps the user's view
        navigator.animateTo(5, new Point2D.Double(6, 7), false);
        // After the user's zoom, this press keeps zoom 5 and view point (6, 7) instead of going
        // back to the view saved before.
        fit.actionPerformed(click());
        assertEquals(5.0, navigator.getZoom());
        assertEquals(new Point2D.Double(6, 7), navigator.getViewPoint());
    }

    @Test
    void aPressFitsTheContentAndTheNextRestoresTheSavedView() {
        ViewNavigator navigator = new ViewNavigator() {
            // The override makes fitting go to zoom 1 at the origin, so the fitted view can be
            // told apart from the saved one.
            @Override
            public void fitContent() {
                animateTo(1, new Point2D.Double(), false);
            }
        };
        navigator.animateTo(2, new Point2D.Double(3, 4), false);
        FitContentAction fit = new FitContentAction(new NavigationComponent(navigator), null);

        fit.actionPerformed(click());
        assertEquals(1.0, navigator.getZoom());
        // The second press goes back to the view saved before fitting: zoom 2 at (3, 4).
        fit.actionPerformed(click());
        assertEquals(2.0, navigator.getZoom());
        assertEquals(new Point2D.Double(3, 4), navigator.getViewPoint());
    }
}
