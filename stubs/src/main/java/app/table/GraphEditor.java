// Stand-in for the host platform: only what the parts call.
package app.table;

import app.graph.EditHistory;
import app.graph.HistoryEntry;

/** The editor's undo support: the edits made to its graphs, kept in a history. */
public class GraphEditor {
  private final EditHistory history;

  public GraphEditor(EditHistory history) {
    this.history = history;
  }

  /** Undoes the last edit done; nothing when there is none. */
  public void undo() {
    HistoryEntry entry = history.nextUndo();
    if (entry != null) {
      entry.undo();
    }
  }

  /** Refreshes the enabled state of the editor's undo actions; the stand-in holds none. */
  public static void updateUndoState(GraphEditor editor) {
  }
}
