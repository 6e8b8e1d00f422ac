/*
 * A Swing action that forwards each activation to its controller, passing code 1 and the target
 * the controller resolves from the event.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToolbarAction extends AbstractAction {
  private final ToolbarController controller;

  ToolbarAction(ToolbarController controller, String name) {
    super(name);
    this.controller = controller;
  }

  public void actionPerformed(ActionEvent event) {
    controller.perform((byte) 1, controller.resolveTarget(event));
  }
}
