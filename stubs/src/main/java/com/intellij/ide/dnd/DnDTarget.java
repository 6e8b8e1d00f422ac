// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.dnd;

public interface DnDTarget {
  default void drop(DnDEvent event) {
  }

  /** Whether the event is handled here (false: the parent component may handle it). */
  default boolean update(DnDEvent event) {
    return false;
  }
}
