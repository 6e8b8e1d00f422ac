// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.base;

import java.util.ArrayList;
import java.util.List;

/** A cursor over edges. */
public interface EdgeCursor extends YCursor {
  default boolean ok() {
    return false;
  }

  default void next() {
  }

  default Edge edge() {
    return null;
  }

  default int size() {
    return 0;
  }

  /** A cursor over the given edges, in their order. */
  static EdgeCursor of(List<? extends Edge> edges) {
    List<Edge> copy = new ArrayList<>(edges);
    return new EdgeCursor() {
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
      public Edge edge() {
        return ok() ? copy.get(index) : null;
      }

      @Override
      public int size() {
        return copy.size();
      }
    };
  }
}
