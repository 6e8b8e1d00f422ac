// Stand-in for the host platform: only what the parts call.
package z.c;

import javax.swing.JComponent;

/** The renamed engine's node cell renderer. */
public interface Sw {
  default JComponent getNodeCellRendererComponent(qg view, bp realizer, Object userObject, boolean selected) { return null; }
}
