// Stand-in for the host platform: only what the parts call.
package app.ui.editor;

import javax.swing.JComponent;

/** Binds an editor's data to the component it is shown on. */
public class DataBinding {
  private final Object owner;
  private final JComponent component;

  public DataBinding(Object owner, JComponent component) {
    this.owner = owner;
    this.component = component;
  }

  public Object getOwner() {
    return owner;
  }
}
