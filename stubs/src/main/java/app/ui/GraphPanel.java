// Stand-in for the host platform: only what the parts call.
package app.ui;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class GraphPanel {
    public SelectableNode selectable() {
        return new SelectableNode();
    }

    public JComponent component() {
        return new JPanel();
    }
}
