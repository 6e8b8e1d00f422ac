package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that forwards the context of its events to the owning {@link ActionController}.
 */
class BoundAction extends AbstractAction {
  private final ActionController controller;
  BoundAction(ActionController controller, String label) {
    super(label);
    this.controller = controller;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Every event is passed to the controller with code 1 and the context taken from that event.
    this.controller.run((byte) 1, controller.eventContext(e));
  }
}
