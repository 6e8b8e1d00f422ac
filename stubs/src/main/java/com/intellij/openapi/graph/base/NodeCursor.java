// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.base;

import java.util.ArrayList;
import java.util.List;

/** A cursor over nodes. */
public interface NodeCursor extends YCursor {
  default boolean ok() {
    return false;
  }

  default void next() {
  }

  default Node node() {
    return null;
  }

  default int size() {
    return 0;
  }

  /** The nodes from the cursor's place to its end. */
  static List<Node> toList(NodeCursor cursor) {
    List<Node> result = new ArrayList<>();
    for (; cursor.ok(); cursor.next()) result.add(cursor.node());
    return result;
  }

  /** A cursor over the given nodes, in their order. */
  static NodeCursor of(List<? extends Node> nodes) {
    List<Node> copy = new ArrayList<>(nodes);
    return new NodeCursor() {
      private int index;

      @Override
      public boolean ok() {
        return index < copy.size();
      }

      @Override
      public void next() {
        index++;
      }

      @Override
      public Node node() {
        return ok() ? copy.get(index) : null;
      }

      @Override
      public int size() {
        return copy.size();
      }
    };
  }
}
