/*
 * Checks that the popup editor hands its chosen value back and ends the outer colour cell editor's
 * edit on each of three paths: choosing a value, binding the table and cancelling.
 */
package app.ui.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import org.junit.jupiter.api.Test;

class TableCellPopupEditorTest {

    /**
     * Stub resources: buttons named by their command, each key returned as its own text, and no
     * actions.
     */
    private static final ResourceProvider RESOURCES = new ResourceProvider() {
        public JButton createButton(String command) { return new JButton(command); }
        public String getText(String key) { return key; }
        public javax.swing.Action getAction(String command) { return null; }
    };

    @Test
    void everyOutcomeEndsTheEditOfTheOuterCellEditor() {
        JTable table = new JTable(2, 2);
        ColorCellEditor outer = new ColorCellEditor(table, 1, 0);
        List<String> ends = new ArrayList<>();
        outer.addCellEditorListener(new CellEditorListener() {
            public void editingStopped(ChangeEvent e) { ends.add("stopped"); }
            public void editingCanceled(ChangeEvent e) { ends.add("canceled"); }
        });
        TableCellPopupEditor editor = new TableCellPopupEditor(outer, new GridItem(), RESOURCES, new HashMap(), new MainGui());
        // The popup is marked shown so the choice can be seen to clear it.
        ColorCellEditor.setPopupShown(outer, true);

        editor.valueChosen(new JPopupMenu(), Color.RED);
        assertSame(Color.RED, editor.getValue());
        assertFalse(ColorCellEditor.isPopupShown(outer));

        // Binding the table keeps the chosen red and stores a DataBinding under the table's data
        // binding key.
        editor.bindTable();
        assertSame(Color.RED, editor.getValue());
        assertEquals(DataBinding.class, table.getClientProperty(ColorDialogs.DATA_BINDING_KEY).getClass());

        editor.cancelEdit();
        // Across the three calls the outer editor reports two stops and then a cancel.
        assertEquals(List.of("stopped", "stopped", "canceled"), ends);
    }
}
