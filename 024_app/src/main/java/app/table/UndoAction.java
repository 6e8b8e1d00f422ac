/*
 * Swing action labelled Undo that starts disabled; performing it calls undo on the editor and then
 * has GraphEditor update the undo state.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class UndoAction extends AbstractAction {
    private static final long SERIAL_KEY;
    
    static {
        final long key1 = 4317228450097950971L;
        final long key2 = 7063228092090399686L;
        final long key3 = 30231898440127L;
        SERIAL_KEY = 
            CodeTable.combine(key1, key2, null).advance(key3);
    }
    
    UndoAction(final GraphEditor graphEditor) {
        super("Undo");
        this.editor = graphEditor;
        this.setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        editor.undo();
        // This runs after the undo so that the state reflects it.
        GraphEditor.updateUndoState(editor);
    }

    private final GraphEditor editor;
}
