// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.builder;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.builder.event.GraphBuilderListener;
import com.intellij.openapi.graph.layout.Layouter;
import com.intellij.openapi.graph.view.EdgeRealizer;
import com.intellij.openapi.graph.view.EditMode;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DUndoManager;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.NodeRealizer;
import com.intellij.openapi.graph.view.ViewMode;
import com.intellij.openapi.graph.view.hierarchy.HierarchyManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

/** Builds a graph and its view from a data model; the part's implementation does the work. */
public class GraphBuilder<N, E> extends UserDataHolderBase implements Disposable {
  /** The steps of one update, run together. */
  public interface GraphUpdateQueryParams<N, E> {
    default GraphUpdateQueryParams<N, E> withDataReload() {
      return this;
    }

    default GraphUpdateQueryParams<N, E> withRelayout() {
      return this;
    }

    default GraphUpdateQueryParams<N, E> withRelayout(Layouter layouter) {
      return this;
    }

    default GraphUpdateQueryParams<N, E> withAllNodeSizeUpdate() {
      return this;
    }

    @SuppressWarnings("unchecked")
    default GraphUpdateQueryParams<N, E> withNodeSizeUpdate(N... nodes) {
      return this;
    }

    /**
     * Runs nothing in this stub, so the with-steps above have no effect and runAsync completes at
     * once; in the platform, running the update query reloads, lays out or resizes as its steps
     * ask.
     */
    default void run() {
    }

    default CompletableFuture<Void> runAsync() {
      return CompletableFuture.completedFuture(null);
    }
  }

  private final Graph2D myGraph = new Graph2D();

  public void initialize() {
  }

  /** Reloads the data and lays the graph out again. */
  public void updateGraph() {
    updateGraph(true);
  }

  /**
   * Empty in this stub, so updateGraph() and updateGraph(false) leave the graph as it is; the
   * platform builder reloads the data model and refreshes the view here.
   */
  public void updateGraph(boolean doReLayout) {
  }

  /** Redraws the view and lays the graph out again. */
  public void updateView() {
    updateView(true);
  }

  public void updateView(boolean doReLayout) {
  }

  public void updateDataModel() {
  }

  public void updateDataModelWithCustomMapping(Function<N, Node> nodeMapping, Function<E, Edge> edgeMapping) {
  }

  public void updateRealizers(boolean updateGroupNodes) {
  }

  public GraphUpdateQueryParams<N, E> queryGraphUpdate() {
    return new GraphUpdateQueryParams<>() {};
  }

  public void queueUpdate() {
  }

  public Graph2D getGraph() {
    return myGraph;
  }

  public Graph2DView getView() {
    return myGraph.getCurrentView();
  }

  /**
   * Null in this stub; the platform builder gives the project it was made for.
   */
  public Project getProject() {
    return null;
  }

  public GraphDataModel<N, E> getGraphDataModel() {
    return null;
  }

  public GraphPresentationModel<N, E> getGraphPresentationModel() {
    return null;
  }

  public HierarchyManager getHierarchyManager() {
    return HierarchyManager.Statics.getInstance(getGraph());
  }

  public Graph2DUndoManager getUndoManager() {
    return null;
  }

  public void setNodeRealizer(Node node, NodeRealizer realizer) {
    getGraph().setRealizer(node, realizer);
  }

  public void setEdgeRealizer(Edge edge, EdgeRealizer realizer) {
    getGraph().setRealizer(edge, realizer);
  }

  /**
   * Null in this stub for every node, unlike the platform builder, which maps a graph node back to
   * its data object; getEdgeObject, getNode and getEdge below likewise give null here.
   */
  public N getNodeObject(Node node) {
    return null;
  }

  public E getEdgeObject(Edge edge) {
    return null;
  }

  public Node getNode(N nodeObject) {
    return null;
  }

  public Edge getEdge(E edgeObject) {
    return null;
  }

  public String getNodeName(N nodeObject) {
    return null;
  }

  public String getEdgeName(E edgeObject) {
    return null;
  }

  public Collection<N> getNodeObjects() {
    return Collections.emptyList();
  }

  public Collection<E> getEdgeObjects() {
    return Collections.emptyList();
  }

  public boolean removeNode(N nodeObject) {
    return false;
  }

  public boolean removeEdge(E edgeObject) {
    return false;
  }

  /** The identity a node keeps across updates (here: the node itself). */
  public GraphIdentifiable.Node.Identity getNodeIdentity(Node node) {
    return new GraphIdentifiable.Node.Identity(node);
  }

  public GraphIdentifiable.Edge.Identity getEdgeIdentity(Edge edge) {
    return new GraphIdentifiable.Edge.Identity(edge);
  }

  public double getZoom() {
    return getView().getZoom();
  }

  public void setZoom(double zoom) {
    setZoom(zoom, true);
  }

  public void setZoom(double zoom, boolean withEvents) {
    getView().setZoom(zoom);
  }

  public void fitContent(boolean animated) {
  }

  public void addCustomUpdater(CustomGraphUpdater updater) {
  }

  public void removeCustomUpdater(CustomGraphUpdater updater) {
  }

  public EditMode getEditMode() {
    return null;
  }

  public ViewMode getActiveMode() {
    return null;
  }

  public void setActiveMode(ViewMode mode) {
  }

  public boolean isCellEditing() {
    return false;
  }

  public void addGraphBuilderListener(GraphBuilderListener listener, Disposable parent) {
  }

  public void removeGraphBuilderListener(GraphBuilderListener listener) {
  }

  @Override
  public void dispose() {
  }
}
