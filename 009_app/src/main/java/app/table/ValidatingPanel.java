/*
 * A zero-size, visible, non-double-buffered component with no layout manager. It reports itself as
 * a validate root, so Swing revalidation stops here.
 */
package app.table;

import javax.swing.JComponent;

class ValidatingPanel extends JComponent {
    private final EditorContainer owner;

    ValidatingPanel(EditorContainer owner) {
        this.owner = owner;
        this.setSize(0, 0);
        this.setLayout(null);
        this.setVisible(true);
        this.setDoubleBuffered(false);
    }

    public boolean isValidateRoot() {
        return true;
    }
}
