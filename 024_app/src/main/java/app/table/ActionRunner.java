/*
 * Swing action that, when fired, asks its AlignmentTool to resolve the event's target and then
 * perform operation code 2 on it.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ActionRunner extends AbstractAction {
  private final AlignmentTool owner;

  ActionRunner(AlignmentTool tool, String name) {
    super(name);
    this.owner = tool;
  }

  public void actionPerformed(ActionEvent e) {
    owner.perform((byte) 2, owner.resolveTarget(e));
  }
}
