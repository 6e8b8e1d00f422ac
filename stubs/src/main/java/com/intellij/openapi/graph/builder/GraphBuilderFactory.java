// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.builder;

import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.project.Project;

/** Makes graph builders over a graph, its view and the data and presentation models. */
public class GraphBuilderFactory {
  public static GraphBuilderFactory getInstance(Project project) {
    return project.getService(GraphBuilderFactory.class);
  }

  /** A builder of the graph (the stand-in's factory makes none: the graph builder implementation is a part's). */
  public <N, E> GraphBuilder<N, E> createGraphBuilder(Graph2D graph, Graph2DView view, GraphDataModel<N, E> dataModel,
                                                     GraphPresentationModel<N, E> presentationModel) {
    return null;
  }
}
