// Stand-in for the host platform: only what the parts call.
package app.table;

import javax.swing.JComponent;

/** A component whose client properties tune its controls. */
public class ComponentHost extends JComponent {
}
