// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.builder.event;

import com.intellij.openapi.graph.builder.GraphBuilder;

import java.util.EventListener;

/** Told before and after a graph builder acts. */
public interface GraphBuilderListener extends EventListener {
  default void beforeActionPerformed(GraphBuilder<?, ?> builder, GraphBuilderEvent event) {
  }

  default void actionPerformed(GraphBuilder<?, ?> builder, GraphBuilderEvent event) {
  }
}
