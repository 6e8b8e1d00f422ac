// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.builder;

public class DeleteProvider<N, E> {
  /** The data key a graph view gives its delete provider under. */
  public static final com.intellij.openapi.actionSystem.DataKey<DeleteProvider> DELETE_PROVIDER =
    com.intellij.openapi.actionSystem.DataKey.create("Graph.DeleteProvider");
}
