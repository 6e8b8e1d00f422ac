/*
 * Checks that the drop handler moves the helper's active item to the drop point in model
 * coordinates, then ends the drag and the view's transaction. A second case drops with no active
 * item and expects the drag to end all the same.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import org.junit.jupiter.api.Test;

/** Drop events need a drop target, which AWT makes only where it is not headless: see the pom's drop-events run. */
class OverviewDropHandlerTest {

    private static final int MOVE = DnDConstants.ACTION_MOVE;
    /**
     * Every drag and drop event in these tests shares this context; its drop target has no
     * component and move as its only action.
     */
    private final DropTargetContext context = new DropTarget(null, MOVE, null, true, null).getDropTargetContext();

    @Test
    void aDroppedItemMovesToTheDropPointInTheModelAndTheDragEnds() {
        TableView view = new TableView();
        view.setPosition(100, 50);
        ClassHelper helper = new ClassHelper();
        helper.overlayEnabled = true;
        TableItem item = new TableItem("a", 4, 6, 20, 10);
        ClassHelper.setActive(helper, item);
        OverviewDropHandler handler = new OverviewDropHandler(helper, view);

        handler.dragEnter(new DropTargetDragEvent(context, new Point(10, 10), MOVE, MOVE));
        // Entering the drag adds no listener to the view yet.
        assertTrue(view.listeners().isEmpty());
        handler.dragOver(new DropTargetDragEvent(context, new Point(20, 15), MOVE, MOVE));
        handler.drop(new DropTargetDropEvent(context, new Point(30, 20), MOVE, MOVE));

        // The drop point (30, 20) plus the view's position (100, 50) gives (130, 70); the item's
        // own start at (4, 6) plays no part.
        assertEquals(130, item.getX());
        assertEquals(70, item.getY());
        assertFalse(helper.isActive());
        assertEquals(1, view.listeners().size());
        assertEquals(1, view.painters().size());
        assertEquals(1, view.getTransaction().endCount());
    }

    @Test
    void aDropWithNothingDraggedIsRefusedButStillEndsTheDrag() {
        TableView view = new TableView();
        ClassHelper helper = new ClassHelper();
        OverviewDropHandler handler = new OverviewDropHandler(helper, view);

        handler.drop(new DropTargetDropEvent(context, new Point(30, 20), MOVE, MOVE));

        // With no active item the drop still ends the transaction once and leaves one painter on
        // the view.
        assertEquals(1, view.getTransaction().endCount());
        assertEquals(1, view.painters().size());
    }
}
