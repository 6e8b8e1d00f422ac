// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.builder.event;

/** What a graph builder tells its listeners of. */
public enum GraphBuilderEvent {
  ZOOM_CHANGED
}
