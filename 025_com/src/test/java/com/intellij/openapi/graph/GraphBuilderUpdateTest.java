/*
 * Drives a GraphBuilderImpl over the in-memory Model on the Swing event thread and checks the
 * graph it builds. Each test creates a Graph2D and its view, initializes the builder, then edits
 * the model's lists or groups and triggers an update. The helpers nodeObjects and edgesByEnds map
 * the graph back to the model's strings for comparison. The Model is mutable state shared by the
 * test and the builder, so an edit shows in the graph only after an update runs. Two tests queue
 * updates instead and pump the event queue with empty invokeAndWait calls so the updates get to
 * run.
 */
package com.intellij.openapi.graph;

import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.builder.GraphDataModel;
import com.intellij.openapi.graph.builder.NodesGroup;
import com.intellij.openapi.graph.builder.components.BasicGraphPresentationModel;
import com.intellij.openapi.graph.impl.GraphUndoServiceImpl;
import com.intellij.openapi.graph.impl.builder.GraphBuilderImpl;
import com.intellij.openapi.graph.services.GraphUndoService;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DNodeRealizer;
import com.intellij.openapi.graph.view.NodeRealizer;
import com.intellij.openapi.command.undo.UndoManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.util.Disposer;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import javax.swing.SwingUtilities;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A graph builder made for a small diagram model builds its graph, and an update with a data reload follows the model;
 * a move made through the registered undo service is undone and redone by the IDE's undo.
 */
class GraphBuilderUpdateTest {
  /** A diagram model of named nodes and edges written "source>target", with the groups of nodes. */
  private static final class Model extends GraphDataModel<String, String> {
    /**
     * The builder reads these through getNodes, so an edit here reaches the graph only when an
     * update runs.
     */
    final List<String> nodes = new ArrayList<>();
    /**
     * Each edge is split at its first '>', so "a>b" has source "a" and target "b", and a source
     * name holding '>' would be cut short.
     */
    final List<String> edges = new ArrayList<>();
    /**
     * A node missing from this map gets null from getGroup, so clearing the map takes every node
     * out of its group.
     */
    final Map<String, NodesGroup> groups = new HashMap<>();
    /** Thrown by the next read of the nodes, once. */
    RuntimeException nextReadFails;

    @Override
    public Collection<String> getNodes() {
      // The failure is read and cleared before it is thrown, so only one read fails and the next
      // read returns the real list.
      RuntimeException failure = nextReadFails;
      nextReadFails = null;
      if (failure != null) throw failure;
      return nodes;
    }

    @Override
    public NodesGroup getGroup(String node) {
      return groups.get(node);
    }

    @Override
    public Collection<String> getEdges() {
      return edges;
    }

    @Override
    public String getNodeName(String node) {
      return node;
    }

    @Override
    public String getEdgeName(String edge) {
      return edge;
    }

    @Override
    public String getSourceNode(String edge) {
      // "a>b" gives indexOf 1 and the source "a"; a string with no '>' gives indexOf -1, and
      // substring(0, -1) throws StringIndexOutOfBoundsException.
      return edge.substring(0, edge.indexOf('>'));
    }

    @Override
    public String getTargetNode(String edge) {
      // "a>b" gives "b"; with no '>', indexOf is -1 and the whole string comes back.
      return edge.substring(edge.indexOf('>') + 1);
    }
  }

  @Test
  void theBuilderBuildsTheModelsNodesAndEdges_aReloadAddsAndRemovesWhatTheModelChanged() throws Exception {
    // Finds the launcher's report for 025_com and fails with the report's text if anything in it
    // failed to load.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("025_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    // The undo test below depends on this registered service being the implementation class.
    assertInstanceOf(GraphUndoServiceImpl.class, GraphUndoService.getInstance());

    Model model = new Model();
    model.nodes.addAll(List.of("a", "b", "c"));
    model.edges.addAll(List.of("a>b", "b>c"));
    // invokeAndWait rethrows a failure inside the lambda as an InvocationTargetException, so a
    // failed assertion on the event thread still fails the test.
    SwingUtilities.invokeAndWait(() -> {
      Graph2D graph = GraphManager.getGraphManager().createGraph2D();
      GraphBuilderImpl<String, String> builder =
        new GraphBuilderImpl<>(Registry.project(), graph, GraphManager.getGraphManager().createGraph2DView(graph), model,
                               new BasicGraphPresentationModel<>(graph));
      try {
        // Builds three graph nodes and the edges a>b and b>c from the model's current lists.
        builder.initialize();
        assertEquals(Set.of("a", "b", "c"), nodeObjects(builder));
        assertEquals(Set.of("a>b", "b>c"), edgesByEnds(builder));
        Node a = builder.getNode("a");
        assertInstanceOf(Graph2DNodeRealizer.class, graph.getRealizer(a));

        // Swaps c for d and b>c for a>d; the graph stays as it was until the update below runs.
        model.nodes.remove("c");
        model.edges.remove("b>c");
        model.nodes.add("d");
        model.edges.add("a>d");
        // withDataReload makes the update read the model again; the checks below expect c and b>c
        // removed, d and a>d added, and a's Node object kept rather than recreated.
        builder.queryGraphUpdate().withDataReload().run();

        assertEquals(Set.of("a", "b", "d"), nodeObjects(builder));
        assertEquals(Set.of("a>b", "a>d"), edgesByEnds(builder));
        assertSame(a, builder.getNode("a"), "a node the model keeps keeps its graph node");
        assertNull(builder.getNode("c"));
        // The builder's own list of node objects must agree with what the graph holds.
        assertEquals(Set.of("a", "b", "d"), new TreeSet<>(builder.getNodeObjects()));
      }
      finally {
        // Disposal runs before the count check, and the test expects it to leave the graph with no
        // nodes.
        Disposer.dispose(builder);
      }
      assertEquals(0, graph.nodeCount());
    });
  }

  @Test
  void aMoveMadeThroughTheUndoServiceIsUndoneAndRedoneByTheIdesUndo() throws Exception {
    Launcher.load();
    Model model = new Model();
    model.nodes.addAll(List.of("a", "b"));
    model.edges.add("a>b");
    SwingUtilities.invokeAndWait(() -> {
      Graph2D graph = GraphManager.getGraphManager().createGraph2D();
      GraphBuilderImpl<String, String> builder =
        new GraphBuilderImpl<>(Registry.project(), graph, GraphManager.getGraphManager().createGraph2DView(graph), model,
                               new BasicGraphPresentationModel<>(graph));
      try {
        builder.initialize();
        // Realizer of node a, whose x coordinate the move below changes.
        NodeRealizer a = graph.getRealizer(builder.getNode("a"));
        // Sets the start position outside the undoable action, so undo is expected to return to
        // 10.
        a.setX(10);
        // beforeMove is called before the shift and afterMove after it, bracketing the change;
        // each of the last two arguments runs whatever Runnable it is handed on the spot.
        GraphUndoService.getInstance().performPositionsOnlyChangingAction(builder, "Move", (beforeMove, afterMove) -> {
          beforeMove.run();
          a.setX(a.getX() + 90);
          afterMove.run();
        }, Runnable::run, Runnable::run);
        // 10 plus the 90 added inside the action gives 100.
        assertEquals(100, a.getX());

        // Undo through the project's undo manager should restore 10 and redo should give 100
        // again, so the move counts as one undoable step.
        UndoManager.getInstance(builder.getProject()).undo(null);
        assertEquals(10, a.getX());
        UndoManager.getInstance(builder.getProject()).redo(null);
        assertEquals(100, a.getX());
      }
      finally {
        Disposer.dispose(builder);
      }
    });
  }

  @Test
  void aNodeThatTheModelTakesOutOfItsGroupLeavesTheGroupOnAnUpdateOfTheView() throws Exception {
    Launcher.load();
    Model model = new Model();
    model.nodes.addAll(List.of("a", "b"));
    // Only a is put in group g; b gets null from getGroup.
    model.groups.put("a", new NodesGroup("g"));
    SwingUtilities.invokeAndWait(() -> {
      Graph2D graph = GraphManager.getGraphManager().createGraph2D();
      GraphBuilderImpl<String, String> builder =
        new GraphBuilderImpl<>(Registry.project(), graph, GraphManager.getGraphManager().createGraph2DView(graph), model,
                               new BasicGraphPresentationModel<>(graph));
      try {
        builder.initialize();
        // A parent node in the hierarchy shows that a was placed inside a group node.
        assertNotNull(builder.getHierarchyManager().getParentNode(builder.getNode("a")));

        model.groups.clear();
        // This update has no withDataReload, yet the test expects it to read the groups again and
        // take a out of g.
        builder.queryGraphUpdate().run();
        assertNull(builder.getHierarchyManager().getParentNode(builder.getNode("a")));
      }
      finally {
        Disposer.dispose(builder);
      }
    });
  }

  @Test
  void aCancelledQueuedUpdateRunsAgainLater() throws Exception {
    Launcher.load();
    Model model = new Model();
    model.nodes.add("a");
    // The helper builds and initializes on the event thread; the queued update below runs later
    // from the event queue.
    GraphBuilderImpl<String, String> builder = initializedBuilder(model);
    try {
      model.nodes.add("b");
      // b is added first, then the next node read throws a cancellation, so the first queued run
      // is cancelled before it sees b.
      model.nextReadFails = new ProcessCanceledException();
      builder.queueUpdate();
      // Each empty invokeAndWait drains the queue once; three drains give the cancelled update and
      // its later run time to finish, and a and b in the graph show the later run read the model.
      for (int i = 0; i < 3; i++) SwingUtilities.invokeAndWait(() -> { });
      assertEquals(Set.of("a", "b"), nodeObjects(builder));
    }
    finally {
      // The builder was made on the event thread, so it is disposed there too.
      SwingUtilities.invokeAndWait(() -> Disposer.dispose(builder));
    }
  }

  @Test
  void aQueuedUpdateThatFailedLetsTheNextOneRun() throws Exception {
    Launcher.load();
    Model model = new Model();
    model.nodes.add("a");
    GraphBuilderImpl<String, String> builder = initializedBuilder(model);
    try {
      // A plain failure rather than a cancellation; it is thrown once, by the next node read.
      model.nextReadFails = new IllegalStateException("the model could not be read");
      builder.queueUpdate();
      SwingUtilities.invokeAndWait(() -> { });
      // After the failed run the builder must not still count as updating, or the next queued
      // update would not run.
      assertFalse(builder.isUpdating());

      model.nodes.add("b");
      // With the failure spent, this queued update reads the model again and picks up b.
      builder.queueUpdate();
      SwingUtilities.invokeAndWait(() -> { });
      assertEquals(Set.of("a", "b"), nodeObjects(builder));
    }
    finally {
      SwingUtilities.invokeAndWait(() -> Disposer.dispose(builder));
    }
  }

  /**
   * The list carries the builder out of the lambda, which can only capture effectively final
   * locals.
   */
  private static GraphBuilderImpl<String, String> initializedBuilder(Model model) throws Exception {
    List<GraphBuilderImpl<String, String>> made = new ArrayList<>();
    SwingUtilities.invokeAndWait(() -> {
      Graph2D graph = GraphManager.getGraphManager().createGraph2D();
      made.add(new GraphBuilderImpl<>(Registry.project(), graph, GraphManager.getGraphManager().createGraph2DView(graph), model,
                                      new BasicGraphPresentationModel<>(graph)));
      made.get(0).initialize();
    });
    return made.get(0);
  }

  private static Set<String> nodeObjects(GraphBuilderImpl<String, String> builder) {
    // Maps each graph node back to its model string; as a set it ignores order and merges
    // duplicates.
    return Arrays.stream(builder.getGraph().getNodeArray()).map(builder::getNodeObject).collect(Collectors.toSet());
  }

  /** Each graph edge as its ends' node objects, checked against the edge object it stands for. */
  private static Set<String> edgesByEnds(GraphBuilderImpl<String, String> builder) {
    // A sorted set; it still equals a Set.of with the same strings, since set equality ignores
    // order.
    Set<String> result = new TreeSet<>();
    for (Edge edge : builder.getGraph().getEdgeArray()) {
      String ends = builder.getNodeObject(edge.source()) + ">" + builder.getNodeObject(edge.target());
      // Every edge object must read as its ends joined by '>', e.g. the edge from a's node to b's
      // node must carry "a>b".
      assertEquals(builder.getEdgeObject(edge), ends);
      result.add(ends);
    }
    return result;
  }
}
