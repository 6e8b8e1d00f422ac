// Stand-in for the host platform: only what the parts call.
package app.graph;

import java.util.ArrayList;
import java.util.List;

/** A bounded list of edits with a cursor: the edits before it can be undone, those after it done again. */
public class EditHistory {
  private final List<HistoryEntry> entries = new ArrayList<>();
  private int cursor;
  private int limit = Integer.MAX_VALUE;

  /** Keeps at most {@code limit} edits, dropping the oldest. */
  public void setLimit(int limit) {
    this.limit = limit;
    trim();
  }

  private void trim() {
    while (entries.size() > limit) {
      entries.remove(0);
      if (cursor > 0) cursor--;
    }
  }

  public int size() {
    return entries.size();
  }

  /** Adds an edit after the cursor; the edits that could be done again are dropped. */
  public void push(HistoryEntry entry) {
    entries.subList(cursor, entries.size()).clear();
    entries.add(entry);
    cursor = entries.size();
    trim();
  }

  public boolean isEmpty() {
    return entries.isEmpty();
  }

  public boolean isFull() {
    return entries.size() >= limit;
  }

  /** The edit to undo next, moving the cursor before it; null when there is none. */
  public HistoryEntry nextUndo() {
    return cursor > 0 ? entries.get(--cursor) : null;
  }

  /** The edit to do again next, moving the cursor after it; null when there is none. */
  public HistoryEntry nextRedo() {
    return cursor < entries.size() ? entries.get(cursor++) : null;
  }

  /** The last edit done, or null. */
  public Object peek() {
    return cursor > 0 ? entries.get(cursor - 1) : null;
  }

  public boolean contains(Object entry) {
    return entries.contains(entry);
  }
}
