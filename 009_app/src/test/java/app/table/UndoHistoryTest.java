/*
 * Checks that the undo history keeps at most its limit of edits and that undo and redo walk them
 * in order, logging each call.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.HistoryEntry;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class UndoHistoryTest {

    @Test
    void undoAndRedoWalkTheKeptEditsAndTheLimitDropsTheOldest() {
        List<String> log = new ArrayList<>();
        UndoHistory history = new UndoHistory();
        history.setLimit(2);
        // Three edits against a limit of 2 push out a, the oldest.
        for (String name : List.of("a", "b", "c")) {
            history.push(new HistoryEntry() {
                public void undo() {
                    log.add("undo " + name);
                }

                public void redo() {
                    log.add("redo " + name);
                }
            });
        }
        assertEquals(2, history.size());
        assertTrue(history.isFull());

        history.undo();
        history.undo();
        // The third undo finds no edit left, since a was dropped, so the log gains only undo c and
        // undo b.
        history.undo();
        // Redo replays the last edit undone, b.
        history.redo();
        assertEquals(List.of("undo c", "undo b", "redo b"), log);
        assertFalse(history.isEmpty());
    }
}
