// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.base;

/** Takes data for the elements of a graph. */
public interface DataAcceptor {
  default void set(Object dataHolder, Object value) {
  }
}
