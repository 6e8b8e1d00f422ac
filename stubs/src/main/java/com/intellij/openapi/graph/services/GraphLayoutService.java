// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.services;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.layout.Layouter;

import java.util.concurrent.CompletableFuture;

/** Lays a builder's graph out; the stand-in has no layout engine, so a layout moves nothing. */
public class GraphLayoutService {
  public static GraphLayoutService getInstance() {
    return ApplicationManager.getApplication().getService(GraphLayoutService.class);
  }

  public GraphLayoutQueryParams queryLayout(GraphBuilder<?, ?> builder) {
    return new GraphLayoutQueryParams();
  }

  /** One layout run and its layouter. */
  public static class GraphLayoutQueryParams {
    private Layouter layouter;

    public GraphLayoutQueryParams withLayouter(Layouter layouter) {
      this.layouter = layouter;
      return this;
    }

    public void run() {
    }

    public CompletableFuture<Void> runAsync() {
      return CompletableFuture.completedFuture(null);
    }
  }
}
