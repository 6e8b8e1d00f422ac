// Stand-in for the host platform: only what the parts call.
package app.table;

import java.util.ArrayList;
import java.util.List;

/** Sends a view's queued events to the listeners and painters added to it; the stand-in view queues none. */
public class EventDispatcher {
  private final TableView view;
  private final List<Object> targets = new ArrayList<>();

  public EventDispatcher(TableView view) {
    this.view = view;
  }

  public void add(Object target) {
    targets.add(target);
  }

  public void flush() {
  }
}
