// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.builder;

import java.util.Objects;

/** Identities that graph elements keep across updates. */
public interface GraphIdentifiable {
  interface Node {
    /** The identity of a node: equal for the same node. */
    final class Identity {
      private final Object key;

      public Identity(Object key) {
        this.key = key;
      }

      @Override
      public boolean equals(Object o) {
        return o instanceof Identity && Objects.equals(key, ((Identity)o).key);
      }

      @Override
      public int hashCode() {
        return Objects.hashCode(key);
      }
    }
  }

  interface Edge {
    /** The identity of an edge: equal for the same edge. */
    final class Identity {
      private final Object key;

      public Identity(Object key) {
        this.key = key;
      }

      @Override
      public boolean equals(Object o) {
        return o instanceof Identity && Objects.equals(key, ((Identity)o).key);
      }

      @Override
      public int hashCode() {
        return Objects.hashCode(key);
      }
    }
  }
}
