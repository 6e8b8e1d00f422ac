/*
 * Saves the editor's colour when created. fadeOut sets the same RGB with alpha 0 and marks the
 * editor dirty. Subclasses restore the colour through savedColor.
 */
package app.table;

import java.awt.Color;

abstract class TransparentColorTask implements Switchable {
    final Color savedColor;
    private final PortEditor editor;
    private final ZoomPanel owner;

    TransparentColorTask(ZoomPanel owner, PortEditor editor) {
        this.owner = owner;
        this.editor = editor;
        this.savedColor = this.editor.getColor();
    }

    public void fadeOut() {
        this.editor.setColor(new Color(this.savedColor.getRed(), this.savedColor.getGreen(), this.savedColor.getBlue(), 0));
        this.editor.setDirty(true);
    }
}
