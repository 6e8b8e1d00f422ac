/*
 * Tests an action handler that, on each timer tick, commits the tool's pending selection to the
 * tool's mode. One mode takes every node of the session once per tick, in creation order, and
 * clears the pending selection. Another mode commits a single edge, and only one that the session
 * holds.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Edge;
import app.graph.Node;
import java.awt.event.ActionEvent;
import java.util.List;
import org.junit.jupiter.api.Test;

class ActionHandlerTest {

    /**
     * One shared event stands for a timer tick; its command is null.
     */
    private static final ActionEvent TICK = new ActionEvent("timer", ActionEvent.ACTION_PERFORMED, null);

    @Test
    void aNodeModeTakesEverySessionNodeOnceAndConsumesThePendingSelection() {
        EditSession session = new EditSession();
        Node a = session.createNode();
        Node b = session.createNode();
        SelectionTool tool = new SelectionTool(new SelectionMode(2, false));
        // The pending selection holds only a, yet both ticks together commit every node of the
        // session.
        SelectionTool.setPending(tool, new Selection(session, a));
        ActionHandler handler = new ActionHandler(tool);

        handler.actionPerformed(TICK);
        handler.actionPerformed(TICK);

        // Two ticks commit a and then b, each once, in the order they were created.
        assertEquals(List.of(a, b), SelectionTool.getMode(tool).committed());
        assertNull(SelectionTool.getPending(tool));
    }

    @Test
    void aSingleEdgeModeIgnoresAnEdgeTheSessionNoLongerHolds() {
        EditSession session = new EditSession();
        Edge held = session.createEdge(session.createNode(), session.createNode());
        // This edge belongs to another session, so the tested session never held it.
        Edge gone = new EditSession().createEdge(new Node(), new Node());
        SelectionTool tool = new SelectionTool(new SelectionMode(1, true));
        ActionHandler handler = new ActionHandler(tool);

        SelectionTool.setPending(tool, new Selection(session, gone));
        handler.actionPerformed(TICK);
        // The foreign edge leads to no commit.
        assertTrue(SelectionTool.getMode(tool).committed().isEmpty());
        SelectionTool.setPending(tool, new Selection(session, held));
        handler.actionPerformed(TICK);
        // The edge the session holds is committed once.
        assertEquals(List.of(held), SelectionTool.getMode(tool).committed());
    }
}
