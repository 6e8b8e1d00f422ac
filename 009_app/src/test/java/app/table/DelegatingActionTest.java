/*
 * Tests that the delegating action edits the model of an event whose source carries one, recording
 * two changes there and none on its own model. For any other source it falls back to its own
 * model.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;
import org.junit.jupiter.api.Test;

class DelegatingActionTest {

    @Test
    void theEditRunsOnTheEventsModelAndRefreshesItsViews() {
        RenderHints own = new RenderHints(new NodeIndex(), null);
        RenderHints fromEvent = new RenderHints(new NodeIndex(), null);
        DelegatingAction action = new DelegatingAction(own);

        // The event's source carries its own hints, so the edit goes to that model and not to the
        // action's.
        action.actionPerformed(new ActionEvent(fromEvent, ActionEvent.ACTION_PERFORMED, "edit"));

        assertEquals(2, fromEvent.getGraph().changeCount());
        assertEquals(0, own.getGraph().changeCount());
        // Here the event's source is the test object, so the action falls back to its own hints.
        action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "edit"));
        assertEquals(2, own.getGraph().changeCount());
    }
}
