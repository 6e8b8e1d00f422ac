/*
 * Wraps an EditHistory whose default limit is 40, forwarding size, push and query calls, and runs
 * undo or redo on the entry the history returns.
 */
package app.table;

/**
 * Keeps a limited history of edits.
 */
class UndoHistory {

  app.graph.EditHistory history;

  public UndoHistory() {
    history = new app.graph.EditHistory();
    history.setLimit(40);
  }

  public void setLimit(int depth) {
    history.setLimit(depth);
  }

  public int size() {
    return history.size();
  }

  public void push(app.graph.HistoryEntry edit) {
    history.push(edit);
  }

  public boolean isEmpty() {
    return history.isEmpty();
  }

  public boolean isFull() {
    return history.isFull();
  }

  public void undo() {
    app.graph.HistoryEntry entry = history.nextUndo();
    // A null entry is skipped, so the call then has no effect.
    if (entry != null) {
      entry.undo();
    }
  }

  public void redo() {
    app.graph.HistoryEntry entry = history.nextRedo();
    // Same null guard as undo, applied to the entry returned by nextRedo.
    if (entry != null) {
      entry.redo();
    }
  }

  public Object peek() {
    return history.peek();
  }

  public boolean contains(Object edit) {
    return history.contains(edit);
  }
}
