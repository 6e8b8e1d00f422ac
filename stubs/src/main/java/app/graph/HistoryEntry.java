// Stand-in for the host platform: only what the parts call.
package app.graph;

/** An edit that can be undone and done again. */
public interface HistoryEntry {
  void undo();

  default void redo() {
  }
}
