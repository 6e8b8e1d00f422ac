/*
 * Swing action that sets the owner's scale to half its current value on each firing, for example 4
 * becomes 2, with no lower limit here.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HalveAction extends AbstractAction {

  private final ScaleControl owner;

  HalveAction( ScaleControl owner, String name ) {
    super(name);
    this.owner = owner;
  }

  public void actionPerformed( ActionEvent event ) {
    this.owner.setScale(this.owner.getScale() / 2);
  }
}
