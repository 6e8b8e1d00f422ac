// Stand-in for the host platform: only what the parts call.
package app.table;

import app.graph.Item;
import java.awt.event.ActionEvent;

/** The table view's commands and what they run on. */
public class CommandRegistry {
  public static final String DELETE_SELECTION = "DELETE_SELECTION";

  /** The cell of the item in the session. */
  public static Graph getGraph(EditSession session, Item item) {
    return session.graphOf(item);
  }

  /** The context a command runs in: the event's source where it is one, else the command's own. */
  public static ActionContext getContext(ActionEvent e, ActionContext context) {
    return e != null && e.getSource() instanceof ActionContext ? (ActionContext) e.getSource() : context;
  }
}
