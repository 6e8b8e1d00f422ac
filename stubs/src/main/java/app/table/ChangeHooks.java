// Stand-in for the host platform: only what the parts call.
package app.table;

import app.graph.Item;

/** Called around each change an action makes to an item. */
public interface ChangeHooks {
  default void before(Item item) {
  }

  default void after(Item item) {
  }
}
