/*
 * Checks that the task's fade clears only the editor's alpha, and that restore puts the full
 * colour back and records one change in the panel's node index.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.graph.Item;
import java.awt.Color;
import org.junit.jupiter.api.Test;

class RestoreColorTaskTest {

    @Test
    void restoreBringsBackTheColourAFadeTookAway() {
        ZoomPanel panel = new ZoomPanel();
        PortEditor editor = new PortEditor();
        editor.setColor(new Color(10, 20, 30));
        editor.setTarget(new Item("node"));
        RestoreColorTask task = new RestoreColorTask(panel, editor);

        task.fadeOut();
        assertEquals(0, editor.getColor().getAlpha());
        assertEquals(30, editor.getColor().getBlue());

        // The count is read after the fade, so the one extra change belongs to restore alone.
        int changes = ZoomPanel.getNodeIndex(panel).changeCount();
        task.restore();
        assertEquals(new Color(10, 20, 30), editor.getColor());
        assertEquals(changes + 1, ZoomPanel.getNodeIndex(panel).changeCount());
    }
}
