/*
 * Puts back the colour that TransparentColorTask saved on the editor, then updates the zoom
 * panel's node index for the editor's target.
 */
package app.table;

class RestoreColorTask extends TransparentColorTask {
    private final NodeIndex index;
    private final PortEditor editor;
    private final ZoomPanel owner;

    RestoreColorTask(ZoomPanel owner, PortEditor editor) {
        super(owner, editor);
        this.owner = owner;
        this.editor = editor;
        // The node index is fetched once, when the task is created.
        this.index = ZoomPanel.getNodeIndex(this.owner);
    }

    public void restore() {
        this.editor.setColor(this.savedColor);
        this.index.update(this.editor.getTarget());
    }
}
