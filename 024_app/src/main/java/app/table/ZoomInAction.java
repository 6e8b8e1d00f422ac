/*
 * Swing action that doubles the ZoomControl's level on each firing, for example 1.5 becomes 3.0,
 * with no upper bound applied here.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ZoomInAction extends AbstractAction {
  private final ZoomControl owner;

  ZoomInAction(ZoomControl zoomControl, String name) {
    super(name);
    this.owner = zoomControl;
  }

  public void actionPerformed(ActionEvent e) {
    owner.setLevel(owner.getLevel() * 2);
  }
}
