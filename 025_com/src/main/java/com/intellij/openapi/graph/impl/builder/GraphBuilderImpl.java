/*
 * Mirrors a caller-supplied data model of node objects N and edge objects E as a Graph2D shown in
 * a Graph2DView, and keeps the graph in step with the model. An update runs in two stages. First,
 * updateDataModelWithCustomMapping registers every model node and edge through GraphDataMaps and
 * removes graph elements whose objects have left the model. Then updateView rebuilds realizers,
 * labels, bridges, grid, groups and custom updaters, optionally lays the graph out, and repaints.
 * Updates can run synchronously on the EDT, as a chain of CompletableFutures, or through a merging
 * queue that allows one pending request at a time. initialize must precede everything else and is
 * called on demand, and dispose tears down the managers and strips listeners and data providers
 * from the graph.
 */
package com.intellij.openapi.graph.impl.builder;

import com.intellij.diagnostic.Checks;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.graph.GraphDataKeys;
import com.intellij.openapi.graph.GraphManager;
import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Graph;
import com.intellij.openapi.graph.base.GraphListener;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.builder.CustomGraphUpdater;
import com.intellij.openapi.graph.builder.DeleteProvider;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.GraphDataModel;
import com.intellij.openapi.graph.builder.GraphEditModeFactory;
import com.intellij.openapi.graph.builder.GraphIdentifiable;
import com.intellij.openapi.graph.builder.GraphPresentationModel;
import com.intellij.openapi.graph.builder.NodeGroupDescriptor;
import com.intellij.openapi.graph.builder.NodesGroup;
import com.intellij.openapi.graph.builder.components.BasicGraphPresentationModel;
import com.intellij.openapi.graph.builder.event.GraphBuilderEvent;
import com.intellij.openapi.graph.builder.event.GraphBuilderListener;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.layout.Layouter;
import com.intellij.openapi.graph.services.GraphAnimationService;
import com.intellij.openapi.graph.services.GraphEdgeRealizerService;
import com.intellij.openapi.graph.services.GraphGroupingService;
import com.intellij.openapi.graph.services.GraphLayoutService;
import com.intellij.openapi.graph.services.GraphNodeRealizerService;
import com.intellij.openapi.graph.services.GraphSelectionService;
import com.intellij.openapi.graph.services.GraphUndoService;
import com.intellij.openapi.graph.view.CellEditorMode;
import com.intellij.openapi.graph.view.EdgeLabel;
import com.intellij.openapi.graph.view.EdgeRealizer;
import com.intellij.openapi.graph.view.EditMode;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DSelectionListener;
import com.intellij.openapi.graph.view.Graph2DUndoManager;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.MagnifierViewMode;
import com.intellij.openapi.graph.view.NodeCellRenderer;
import com.intellij.openapi.graph.view.NodeLabel;
import com.intellij.openapi.graph.view.NodeRealizer;
import com.intellij.openapi.graph.view.StandardGraphViewControllerBuilder;
import com.intellij.openapi.graph.view.View2DConstants;
import com.intellij.openapi.graph.view.ViewMode;
import com.intellij.openapi.graph.view.hierarchy.GroupNodeRealizer;
import com.intellij.openapi.graph.view.hierarchy.HierarchyManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.ui.Gray;
import com.intellij.util.ArrayUtil;
import com.intellij.util.EventDispatcher;
import com.intellij.util.Futures;
import com.intellij.util.MathUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.concurrency.annotations.RequiresEdt;
import com.intellij.util.concurrency.annotations.RequiresReadLock;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.update.MergingUpdateQueue;
import com.intellij.util.ui.update.Update;

import java.awt.Cursor;
import java.awt.DefaultFocusTraversalPolicy;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.jcip.annotations.GuardedBy;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;

@SuppressWarnings("CastingToRawInterfaceClass")
public class GraphBuilderImpl<N, E> extends GraphBuilder<N, E> {
  static {
    YBundlesInitializer.init();
  }

  private static final @NotNull Logger LOG = Logger.getInstance(GraphBuilderImpl.class);

  /**
   * Volatile so that the null written by dispose is seen by readers on any thread; from then on
   * getProject throws.
   */
  private volatile @Nullable Project myProject;
  private final @NotNull Graph2DView myView;
  private final @NotNull Graph2D myGraph;
  private final @NotNull HierarchyManager myHierarchyManager;
  private final @NotNull Graph2DUndoManager myUndoManager;
  /**
   * Holds the realizer last assigned to each node identity, so the next update can carry over
   * position, size, selection and label placement. Only setNodeRealizer writes it.
   */
  private final @NotNull Map<GraphIdentifiable.Node.Identity, NodeRealizer> myNodeRealizers = new HashMap<>();
  /**
   * The edge counterpart of myNodeRealizers, written only by setEdgeRealizer and read by
   * updateEdgeRealizer to copy layout, selection and labels.
   */
  private final @NotNull Map<GraphIdentifiable.Edge.Identity, EdgeRealizer> myEdgeRealizers = new HashMap<>();
  private final @NotNull GraphDataMaps<N, E> myGraphDataMaps;
  private final @NotNull GraphUpdateModel myGraphUpdateModel;
  private final @NotNull GraphDataModel<N, E> myGraphDataModel;
  private final @NotNull GraphPresentationModel<N, E> myGraphPresentationModel;
  private final @NotNull MergingUpdateQueue myMergingUpdateQueue;
  /**
   * Flipped by the first initialize call so that view setup and the first graph update happen
   * once.
   */
  private final @NotNull AtomicBoolean myIsInitialized = new AtomicBoolean(false);
  /**
   * Flipped by the first dispose call so that teardown runs once even if dispose is called again.
   */
  private final @NotNull AtomicBoolean myIsDisposed = new AtomicBoolean(false);
  /**
   * Promise of the single update accepted by doQueueUpdate and not yet finished; null while idle,
   * which is what isUpdating reports.
   */
  private final @NotNull AtomicReference<Promise<Void>> myUpdatingPromise = new AtomicReference<>();
  /**
   * Extra updaters run at the end of every view update. Being a HashSet, it adds an updater only
   * once and runs them in no defined order.
   */
  private final @NotNull Set<CustomGraphUpdater> myUpdaters = new HashSet<>();
  /**
   * Listeners are added, removed and notified while holding the lock of this dispatcher object;
   * see fireEvent and the listener methods.
   */
  @GuardedBy("this")
  private final @NotNull EventDispatcher<GraphBuilderListener> myGraphBuilderDispatcher = EventDispatcher.create(GraphBuilderListener.class);
  /**
   * Null until initializeView creates a default, unless the constructor received one. myActiveMode
   * starts as the same object and can be replaced through setActiveMode.
   */
  private @Nullable EditMode myEditMode;
  private @Nullable ViewMode myActiveMode;

  @Deprecated
  public GraphBuilderImpl(@NotNull Project project,
                          @NotNull Graph2D graph,
                          @NotNull Graph2DView view,
                          @NotNull GraphDataModel<N, E> graphDataModel,
                          @NotNull GraphPresentationModel<N, E> graphPresentationModel) {
    this(project, graph, view, graphDataModel, graphPresentationModel, null);
  }

  /**
   * The view becomes the graph's current view before the hierarchy manager, undo manager and
   * update model are built around the graph. The data model, presentation model and queue are
   * registered as disposable children of this builder. Nothing is drawn here; initialize does
   * that.
   */
  public GraphBuilderImpl(@NotNull Project project,
                          @NotNull Graph2D graph,
                          @NotNull Graph2DView view,
                          @NotNull GraphDataModel<N, E> graphDataModel,
                          @NotNull GraphPresentationModel<N, E> graphPresentationModel,
                          @Nullable EditMode editMode) {
    myProject = project;
    myGraph = graph;
    myGraph.setCurrentView(view);
    myView = view;
    myGraphDataMaps = new GraphDataMaps<>();
    myHierarchyManager = GraphManager.getGraphManager().createHierarchyManager(getGraph());
    myUndoManager = GraphUndoService.getInstance().setupUndoManagerFor(this);
    myGraphDataModel = graphDataModel;
    myGraphPresentationModel = graphPresentationModel;
    myGraphUpdateModel = new GraphUpdateModel(graph);
    // Requests queued within 100 ms of each other are merged. The queue is active at once, takes
    // modality from the view component, has this builder as its parent disposable, and runs
    // updates on the EDT, which the EDT assertions in runGraphUpdate's callees require.
    myMergingUpdateQueue = new MergingUpdateQueue("YFiles", 100, true, myView.getJComponent(), this, null, true);
    // Registered before initialization, so the view can answer delete-provider and graph-builder
    // lookups from the start.
    registerDataProvider();
    Disposer.register(this, myGraphDataModel);
    Disposer.register(this, myGraphPresentationModel);
    Disposer.register(this, myMergingUpdateQueue);
    myEditMode = editMode;
    // A mode given here is kept as is, and initializeView then neither creates a default mode nor
    // calls setupViewControllers.
    myActiveMode = editMode;
  }

  @Override
  public final void initialize() {
    // Only the first caller gets past compareAndSet, and later callers return at once. The flag is
    // set before the work starts, which matters because updateGraph re-enters
    // updateDataModelWithCustomMapping, and that method calls initialize only while the flag is
    // false. getNodeObjects is read before the model reload, so only nodes added through addNode
    // before initialization are marked for size recomputation.
    if (myIsInitialized.compareAndSet(false, true)) {
      WriteAction.runAndWait(() -> {
        initializeView();
        updateGraph(false, getNodeObjects());
      });
    }
  }

  /**
   * Binds the view to the graph, installs a default focus policy and exposes this builder on the
   * canvas under GRAPH_BUILDER. It then applies the default grid, painting and key bindings, and
   * lets the presentation model customize settings last, once those defaults are in place.
   */
  private void initializeView() {
    WriteAction.runAndWait(() -> {
      myView.setGraph2D(getGraph());
      myView.getJComponent().setFocusTraversalPolicy(new DefaultFocusTraversalPolicy());
      myView.getCanvasComponent().putClientProperty(GraphDataKeys.GRAPH_BUILDER, this);
      setDefaultViewSettings(myView);
      setupDefaultKeyBindings(myView);
      if (myEditMode == null) { //if edit mode was not set from constructor
        // The created default mode also becomes the active mode and gets the standard view
        // controllers.
        myEditMode = createDefaultEditMode();
        myActiveMode = myEditMode;
        setupViewControllers(myEditMode);
      }
      getGraphPresentationModel().customizeSettings(this);
    });
  }

  @RequiresEdt
  protected void setupViewControllers(@NotNull EditMode editMode) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    MagnifierViewMode magnifierViewMode = new MagnifierViewMode();
    magnifierViewMode.setMagnifierRadius(200);
    StandardGraphViewControllerBuilder.beginSetupFor(this, myGraphBuilderDispatcher).setEditMode(editMode).setMagnifierViewMode(magnifierViewMode).endSetup();
  }

  /**
   * @return Default {@link EditMode} for {@link GraphBuilderImpl}
   */
  @RequiresEdt
  protected @NotNull EditMode createDefaultEditMode() {
    ApplicationManager.getApplication().assertIsDispatchThread();
    EditMode default2DEditMode = GraphEditModeFactory.getInstance(getProject()).createEditMode(this);
    // With these defaults users can resize nodes, draw edges, and move selections, labels and
    // ports. They cannot create nodes or assign node labels, and tips are shown for both nodes and
    // edges.
    default2DEditMode.assignNodeLabel(false);
    default2DEditMode.allowResizeNodes(true);
    default2DEditMode.allowNodeCreation(false);
    default2DEditMode.allowEdgeCreation(true);
    default2DEditMode.allowMoveLabels(true);
    default2DEditMode.allowMovePorts(true);
    default2DEditMode.allowMoveSelection(true);
    default2DEditMode.allowMovingWithPopup(true);
    default2DEditMode.showNodeTips(true);
    default2DEditMode.showEdgeTips(true);
    return default2DEditMode;
  }

  @RequiresEdt
  @Override
  public void updateGraph(boolean doReLayout) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    updateGraph(doReLayout, Collections.emptyList());
  }

  /**
   * Reloads the data model and then refreshes the view. If either step is cancelled, the work is
   * not dropped: a full reload-and-relayout is posted later through queueUpdate.
   */
  protected void updateGraph(boolean doReLayout, @NotNull Collection<N> nodesForSizeUpdate) {
    try {
      updateDataModel();
      updateView(doReLayout ? getGraphPresentationModel().getSettings().getCurrentLayouter() : null, nodesForSizeUpdate);
    }
    catch (ProcessCanceledException e) {
      ApplicationManager.getApplication().invokeLater(this::queueUpdate);
    }
  }

  /**
   * The reload and view refresh run on the EDT without a layout. The optional layout is then
   * chained asynchronously, and the final updateViews hops back to the EDT, so the future
   * completes only after the repaint request.
   */
  protected @NotNull CompletableFuture<Void> updateGraphAsync(@Nullable Layouter layouter, @NotNull Collection<N> nodesForSizeUpdate) {
    return Futures.runInEdtAsync(() -> updateGraph(false, nodesForSizeUpdate))
                  .thenComposeAsync(__ -> layouter != null ? layoutGraphAsync(layouter) : CompletableFuture.completedFuture(null))
                  .thenRunAsync(() -> getGraph().updateViews(), Futures.inEdt());
  }

  @Override
  public @NotNull GraphBuilder.GraphUpdateQueryParams<N, E> queryGraphUpdate() {
    // Each call returns a fresh, unsealed parameter object; nothing happens until its run or
    // runAsync is called.
    return new GraphUpdateQueryParamsImpl();
  }

  /**
   * With a data reload, the graph is rebuilt without a layout, and the layouter, if set, runs
   * afterwards followed by a repaint. Without a reload, only the view is refreshed, and updateView
   * runs the layouter itself. In both paths layoutGraph does nothing for a graph with no nodes.
   */
  protected void runGraphUpdate(@NotNull GraphUpdateQueryParamsImpl params) {
    if (params.isDataReloadRequested()) {
      updateGraph(false, params.getNodesForSizeUpdate());
      if (params.getLayouter() != null) {
        layoutGraph(params.getLayouter());
        getGraph().updateViews();
      }
    }
    else {
      updateView(params.getLayouter(), params.getNodesForSizeUpdate());
    }
  }

  /**
   * Same split as runGraphUpdate, but the returned future completes when the layout and repaint
   * chain finishes.
   */
  protected @NotNull CompletableFuture<Void> runGraphUpdateAsync(@NotNull GraphUpdateQueryParamsImpl params) {
    if (params.isDataReloadRequested()) {
      return updateGraphAsync(params.getLayouter(), params.getNodesForSizeUpdate());
    }
    else {
      return updateViewAsync(params.getLayouter(), params.getNodesForSizeUpdate());
    }
  }

  @RequiresEdt
  @Override
  public void updateDataModel() {
    ApplicationManager.getApplication().assertIsDispatchThread();
    updateDataModelWithCustomMapping(null, null);
  }

  @Override
  public void updateDataModelWithCustomMapping(@Nullable Function<N, Node> nodeMapping, @Nullable Function<E, Edge> edgeMapping) {
    if (!isInitialized()) { //if graph wasn't initialized before
      initialize();
    }
    GraphDataModel<N, E> dataModel = getGraphDataModel();
    // The model is snapshotted into hash sets, so the removal passes below test membership by
    // equals and hashCode of N and E in constant time.
    HashSet<N> oldDataModelNodes = new HashSet<>(dataModel.getNodes());
    HashSet<E> oldDataModelEdges = new HashSet<>(dataModel.getEdges());
    //register every node of the data model
    for (N node : oldDataModelNodes) {
      // The object itself, wrapped in a one-element array, is the lookup path used to find a node
      // registered by an earlier update.
      addNodeInternal(dataModel.getNodeName(node), node, new Object[]{node}, nodeMapping);
    }
    //register every edge of the data model
    for (E edge : oldDataModelEdges) {
      var source = dataModel.getSourceNode(edge);
      var target = dataModel.getTargetNode(edge);
      addEdgeForObjects(source, target, dataModel.getEdgeName(edge), edge, new Object[]{edge}, edgeMapping);
    }
    // Removal runs after registration, so every element just matched or created for a current
    // model object survives; everything else is dropped.
    removeOutdatedNodes(getGraph(), oldDataModelNodes);
    removeOutdatedEdges(getGraph(), oldDataModelEdges);
  }

  /**
   * Candidates come from the graph and from each data map, including the dragged-nodes list. They
   * are collected into a list before any removal, so removing map entries cannot disturb iteration
   * over those maps.
   */
  private void removeOutdatedNodes(@NotNull Graph graph, @NotNull Set<N> newNodes) {
    Stream.of(
      Arrays.stream(graph.getNodeArray()),
      getDataMaps().getNodeObjectDataBiMap().keySet().stream(),
      getDataMaps().getNodeNameDataMap().keySet().stream(),
      getDataMaps().getNodeEqualityDataMap().keySet().stream(),
      getDataMaps().getDraggedNodesList().stream()
    ).flatMap(Function.identity())
      .collect(Collectors.toList())
      .forEach(node -> {
        if (!newNodes.contains(getNodeObject(node))) {
          // A node can appear in several sources. The graph.contains check stops a second visit
          // from removing it from the graph again.
          getDataMaps().removeNode(node);
          if (graph.contains(node)) graph.removeNode(node);
        }
      }
    );
  }

  private void removeOutdatedEdges(@NotNull Graph graph, @NotNull HashSet<E> newEdges) {
    // Same pattern as removeOutdatedNodes for edges: candidates from the graph and the edge data
    // maps are gathered into a list first, then any edge whose object is absent from the current
    // model is dropped from the maps and, if still present, from the graph.
    Stream.of(
      Arrays.stream(graph.getEdgeArray()),
      getDataMaps().getEdgeObjectDataBiMap().keySet().stream(),
      getDataMaps().getEdgeNameDataMap().keySet().stream(),
      getDataMaps().getEdgeEqualityDataMap().keySet().stream()
    ).flatMap(Function.identity())
      .collect(Collectors.toList())
      .forEach(edge -> {
        if (!newEdges.contains(getEdgeObject(edge))) {
          getDataMaps().removeEdge(edge);
          if (graph.contains(edge)) graph.removeEdge(edge);
        }
      }
    );
  }

  @RequiresEdt
  @Override
  public void updateView(boolean doReLayout) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    updateView(doReLayout ? getGraphPresentationModel().getSettings().getCurrentLayouter() : null,
               Collections.emptyList());
  }

  @RequiresEdt
  protected void updateView(@Nullable Layouter layouter, @NotNull Collection<N> nodesForSizeUpdate) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    updateRealizers(false, nodesForSizeUpdate);
    updateBridges();
    updateGrid();
    updateGroups();
    // custom updaters run after realizers, bridges, grid and groups are updated
    for (CustomGraphUpdater updater : myUpdaters) {
      updater.update(getGraph(), getView(), nodesForSizeUpdate);
    }
    if (layouter != null) layoutGraph(layouter);
    getGraph().updateViews();
  }

  protected @NotNull CompletableFuture<Void> updateViewAsync(@Nullable Layouter layouter, @NotNull Collection<N> nodesForSizeUpdate) {
    // Same steps as the synchronous updateView, run on the EDT. The layout is chained
    // asynchronously, and the repaint returns to the EDT.
    return Futures.runInEdtAsync(
      () -> {
        updateRealizers(false, nodesForSizeUpdate);
        updateBridges();
        updateGrid();
        updateGroups();
        // custom updaters run after realizers, bridges, grid and groups are updated
        for (CustomGraphUpdater updater : myUpdaters) {
          updater.update(getGraph(), getView(), nodesForSizeUpdate);
        }
      }).thenComposeAsync(__ -> layouter != null ? layoutGraphAsync(layouter) : CompletableFuture.completedFuture(null))
                    .thenRunAsync(() -> getGraph().updateViews(), Futures.inEdt());
  }

  @Override
  public void setNodeRealizer(@NotNull Node node, @NotNull NodeRealizer newNodeRealizer) {
    getGraph().setRealizer(node, newNodeRealizer);
    myNodeRealizers.put(getNodeIdentity(node), newNodeRealizer);
  }

  /**
   * Returns null when no realizer was recorded for the node's identity, as happens on a node's
   * first update.
   */
  public @Nullable NodeRealizer getNodeRealizer(@NotNull Node node) {
    return myNodeRealizers.get(getNodeIdentity(node));
  }

  @Override
  public void setEdgeRealizer(@NotNull Edge edge, @NotNull EdgeRealizer newEdgeRealizer) {
    getGraph().setRealizer(edge, newEdgeRealizer);
    myEdgeRealizers.put(getEdgeIdentity(edge), newEdgeRealizer);
  }

  public @Nullable EdgeRealizer getEdgeRealizer(@NotNull Edge edge) {
    return myEdgeRealizers.get(getEdgeIdentity(edge));
  }

  @RequiresEdt
  @Override
  public void updateRealizers(boolean updateGroupNodes) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    updateRealizers(updateGroupNodes, Collections.emptyList());
  }

  protected void updateRealizers(boolean updateGroupNodes, @NotNull Collection<N> nodesForSizeUpdate) {
    // Model objects are mapped to their graph nodes; objects with no node are dropped by
    // map2SetNotNull. Duplicate objects also collapse here.
    var nodesForResize = ContainerUtil.map2SetNotNull(nodesForSizeUpdate, this::getNode);
    for (Node node : GraphImplUtil.getNodes(getGraph())) {
      // Every node and edge in the graph receives a freshly created realizer.
      updateNodeRealizer(node, nodesForResize.contains(node));
    }
    for (Edge edge : getGraph().getEdgeArray()) {
      updateEdgeRealizer(edge);
    }
  }

  /**
   * The second argument says whether the node is marked for resizing. The new realizer keeps the
   * old position and selection. Its size is copied from the old realizer unless the node is
   * marked, in which case it is recomputed as for a brand-new node. Example: an unmarked node at
   * (40, 60) sized 120x50 keeps all four values; a marked one keeps (40, 60) and takes the
   * renderer's preferred size.
   */
  protected void updateNodeRealizer(@NotNull Node node, boolean finalIsGroupNode) {
    var oldRealizer = getNodeRealizer(node);
    var newRealizer = createNewNodeRealizer(node);
    setNodeRealizer(node, newRealizer);
    if (oldRealizer != null) {
      setRenderedNodeSizes(node, finalIsGroupNode ? null : oldRealizer);
      newRealizer.setX(oldRealizer.getX());
      newRealizer.setY(oldRealizer.getY());
      newRealizer.setSelected(oldRealizer.isSelected());
      updateNodeLabels(node, oldRealizer, newRealizer);
    }
    else {
      setRenderedNodeSizes(node, null);
      updateNodeLabels(node, null, newRealizer);
    }
  }

  // group nodes with a descriptor get a group realizer, other nodes take theirs from the presentation model
  private @NotNull NodeRealizer createNewNodeRealizer(@NotNull Node node) {
    if (GraphGroupingService.getInstance().isGroupNode(this, node)) {
      NodeGroupDescriptor descriptor = GraphGroupingService.getInstance().getGroupDescriptor(this, node);
      // A group node without a descriptor falls through to the presentation model's realizer. When
      // the descriptor creates no realizer, a default group realizer is built from the group name
      // and the global scheme's default foreground.
      if (descriptor != null)
        return Objects.requireNonNullElseGet(descriptor.createGroupNodeRealizer(),
                                      () -> GraphGroupingService.getInstance()
                                                               .createDefaultGroupNodeRealizer(this, descriptor.getGroupName(),
                                                                                               EditorColorsManager.getInstance()
                                                                                                                  .getGlobalScheme()
                                                                                                                  .getDefaultForeground(),
                                                                                               null));
    }
    return getGraphPresentationModel().getNodeRealizer(getNodeObject(node));
  }

  /**
   * Called right after setNodeRealizer, so graph.getRealizer returns the new realizer. Given an
   * old realizer, its width and height are copied. Otherwise the size comes from the cell
   * renderer's preferred size, if a renderer exists. For group realizers, open groups fit their
   * content bounds, and closed groups take the label's width and twice its height.
   */
  protected void setRenderedNodeSizes(@NotNull Node node, @Nullable NodeRealizer oldRealizer) {
    Graph2D graph = getGraph();
    final NodeRealizer realizer = graph.getRealizer(node);

    if (oldRealizer != null) {
      graph.setSize(node, GraphManager.getGraphManager()
        .createYDimension(oldRealizer.getWidth(), oldRealizer.getHeight()));
    } else {
      NodeCellRenderer ncr = GraphNodeRealizerService.getInstance().getNodeCellRenderer(realizer);
      if (ncr != null) {
        Dimension pref = ncr.getNodeCellRendererComponent(getView(), realizer, getNodeObject(node), realizer.isSelected()).getPreferredSize();
        graph.setSize(node, GraphManager.getGraphManager().createYDimension(pref.width, pref.height));
      }
      if (realizer instanceof GroupNodeRealizer) {
        GroupNodeRealizer gnr = ((GroupNodeRealizer)realizer);
        if (!gnr.isGroupClosed()) {
          gnr.updateAutoSizeBounds();
        } else {
          NodeLabel nl = gnr.getLabel();
          // Example: a closed group whose label measures 80x15 is sized 80x30.
          if (nl != null)
            graph.setSize(node, nl.getWidth(), 2 * nl.getHeight());
        }
      }
    }
  }

  /**
   * Each call builds a new realizer from the presentation model. If the edge had a recorded
   * realizer, its layout and selection are copied through the edge realizer service and its labels
   * are matched against the new ones by text.
   */
  public void updateEdgeRealizer(@NotNull Edge edge) {
    final EdgeRealizer oldEdgeRealizer = getEdgeRealizer(edge);

    final EdgeRealizer newEdgeRealizer = getGraphPresentationModel().getEdgeRealizer(getEdgeObject(edge));

    if (oldEdgeRealizer == null) {
      myEdgeRealizers.keySet().stream().findFirst().ifPresent(identity -> identity.equals(getEdgeIdentity(edge)));
    }

    setEdgeRealizer(edge, newEdgeRealizer);

    if (oldEdgeRealizer != null) {
      GraphEdgeRealizerService.getInstance().copyEdgeLayout(oldEdgeRealizer, newEdgeRealizer);
      newEdgeRealizer.setSelected(oldEdgeRealizer.isSelected());
      updateEdgeLabels(edge, oldEdgeRealizer, newEdgeRealizer);
    }
    else {
      updateEdgeLabels(edge, null, newEdgeRealizer);
    }
  }

  /**
   * New labels come from the presentation model. Each one reuses the label model and parameter of
   * an old label with the same text, and each old label is used at most once, taken from the end
   * of its list. Example: old "A"(p1), "A"(p2) and new "A", "A", "B" give the first new "A" p2,
   * the second p1, and "B" keeps its own placement.
   */
  protected void updateNodeLabels(@NotNull Node node, @Nullable NodeRealizer oldNodeRealizer, @NotNull NodeRealizer newNodeRealizer) {
    NodeLabel[] newLabels = getGraphPresentationModel().getNodeLabels(getNodeObject(node), GraphImplUtil.getNodeName(getDataMaps(), node));

    Map<String, List<NodeLabel>> oldLabels = GraphImplUtil.getNodeLabels(oldNodeRealizer).stream()
                                                          .collect(Collectors.groupingBy(NodeLabel::getText));

    for (NodeLabel newLabel : newLabels) {
      List<NodeLabel> oldLabelsList = oldLabels.get(newLabel.getText());
      if (oldLabelsList != null && oldLabelsList.size() > 0) {
        NodeLabel oldLabel = oldLabelsList.remove(oldLabelsList.size() - 1);
        newLabel.setLabelModel(oldLabel.getLabelModel(), oldLabel.getModelParameter());
      }
      newNodeRealizer.addLabel(newLabel);
    }
  }

  protected void updateEdgeLabels(@NotNull Edge edge, @Nullable EdgeRealizer oldEdgeRealizer, @NotNull EdgeRealizer newEdgeRealizer) {
    // With edge labels switched off, the new realizer receives no labels at all, including ones
    // the old realizer had.
    if (!getGraphPresentationModel().getSettings().isShowEdgeLabels()) return;
    EdgeLabel[] newLabels = getGraphPresentationModel().getEdgeLabels(getEdgeObject(edge), GraphImplUtil.getEdgeName(getDataMaps(), edge));

    Map<String, List<EdgeLabel>> oldLabels = GraphImplUtil.getEdgeLabels(oldEdgeRealizer).stream()
                                                          .collect(Collectors.groupingBy(EdgeLabel::getText));
    //new labels reuse the label model of an old label with the same text
    for (EdgeLabel newLabel : newLabels) {
      List<EdgeLabel> oldLabelsList = oldLabels.get(newLabel.getText());
      if (oldLabelsList != null && oldLabelsList.size() > 0) {
        EdgeLabel oldLabel = oldLabelsList.remove(oldLabelsList.size() - 1);
        newLabel.setLabelModel(oldLabel.getLabelModel(), oldLabel.getModelParameter());
      }
      newEdgeRealizer.addLabel(newLabel);
    }
  }

  /**
   * Only a BasicGraphPresentationModel sets up bridges on the renderer; other presentation models
   * leave the renderer untouched.
   */
  protected void updateBridges() {
    ObjectUtils.consumeIfCast(getGraphPresentationModel(), BasicGraphPresentationModel.class,
                              pm -> pm.setupBridgesFor(getView().getGraph2DRenderer()));
  }

  /**
   * The presentation settings decide grid visibility on every view update, overriding the default
   * set at initialization.
   */
  protected void updateGrid() {
    getView().setGridVisible(getGraphPresentationModel().getSettings().isShowGrid());
  }

  @Deprecated
  private void layoutGraph(@Nullable Layouter layouter) {
    if (getGraph().nodeCount() > 0) {
      GraphLayoutService.getInstance().queryLayout(this)
                        .withLayouter(layouter != null ? layouter : getGraphPresentationModel().getSettings().getCurrentLayouter())
                        .run();
    }
  }

  /**
   * Unlike layoutGraph, this runs the layout query even when the graph has no nodes.
   */
  private @NotNull CompletableFuture<Void> layoutGraphAsync(@Nullable Layouter layouter) {
    return GraphLayoutService.getInstance().queryLayout(this)
                             .withLayouter(layouter != null ? layouter : getGraphPresentationModel().getSettings().getCurrentLayouter())
                             .runAsync();
  }

  /**
   * True only between doQueueUpdate accepting a request and its queued update finishing; the
   * direct and async update paths never set it.
   */
  public final boolean isUpdating() {
    return myUpdatingPromise.get() != null;
  }

  @Override
  public final void queueUpdate() {
    doQueueUpdate(new GraphUpdateQueryParamsImpl().withDataReload().withRelayout());
  }

  /**
   * compareAndExchange installs a new promise only when none is pending. If an update is already
   * pending, this call's params are discarded and the caller receives the pending promise, so
   * concurrent requests share one result. The accepted request moves to the EDT, shows a wait
   * cursor and queues an Update that the merging queue may combine with others of the same
   * identity.
   */
  protected @NotNull Promise<Void> doQueueUpdate(@NotNull GraphUpdateQueryParamsImpl params) {
    AsyncPromise<Void> result = new AsyncPromise<>();
    Promise<Void> old = myUpdatingPromise.compareAndExchange(null, result);
    if (old == null) {
      ApplicationManager.getApplication().invokeLater(() -> {
        // The cursor is captured before switching to the wait cursor so that the finally block can
        // restore it.
        final var oldCursor = myView.getJComponent().getCursor();
        myView.getJComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        myMergingUpdateQueue.queue(new Update("Update") {
          @Override
          public void run() {
            try {
              runGraphUpdate(params);
              result.setResult(null);
            }
            catch (Throwable t) {
              // The promise is failed first, and the error is then rethrown so that the queue sees
              // the failure as well.
              result.setError(t);
              throw t;
            }
            finally {
              myView.getJComponent().setCursor(oldCursor);
              // Clearing the promise in finally lets the next request start even after a failure.
              myUpdatingPromise.set(null);
            }
          }
        });
      });
    }
    return old != null ? old : result;
  }

  @Override
  public @NotNull GraphDataModel<N, E> getGraphDataModel() {
    return myGraphDataModel;
  }

  public @NotNull String getNodeName(@NotNull Node node) {
    return GraphImplUtil.getNodeName(getDataMaps(), node);
  }

  @Override
  public @Nullable N getNodeObject(@Nullable Node node) {
    return node != null ? GraphImplUtil.getNodeObject(getDataMaps(), node) : null;
  }

  @Override
  public @Nullable E getEdgeObject(@Nullable Edge edge) {
    return edge != null ? GraphImplUtil.getEdgeObject(getDataMaps(), edge) : null;
  }

  protected void updateGroups() {
    // Delegates group refresh to the grouping service; it runs after realizers and before custom
    // updaters in every view update.
    GraphGroupingService.getInstance().updateGroups(this);
  }

  //Nodes

  public void addNode(final N nodeObject) {
    // Registers the object under the name the data model reports for it.
    addNode(getGraphDataModel().getNodeName(nodeObject), nodeObject);
  }

  public void addNode(@NotNull String name, final N nodeObject) {
    addNodeInternal(name, nodeObject, new Object[]{nodeObject}, null);
  }

  /**
   * The default factory reuses a node already registered under this name and path, or creates one.
   * A new node goes into the inner graph of the object's group when it has one. Name and object
   * are recorded afterwards whichever factory ran; a factory returning null causes a
   * NullPointerException.
   */
  private void addNodeInternal(@NotNull String name, N nodeObject, Object[] path, @Nullable Function<N, Node> factory) {
    if (factory == null) {
      factory = o -> Objects.requireNonNullElseGet(GraphImplUtil.getExistedNode(getDataMaps(), name, path),
                                            () -> GraphImplUtil.createNode(getGraph(), getGroupInnerGraph(o), getDataMaps(),
                                                                           name, path));
    }

    final Node node = Objects.requireNonNull(factory.apply(nodeObject));
    GraphImplUtil.setNodeName(getDataMaps(), node, name);
    GraphImplUtil.setNodeObject(getDataMaps(), node, nodeObject);
  }

  private @Nullable Graph getGroupInnerGraph(N nodeObject) {
    // When the data model puts the object into a group, the group node is fetched or created
    // first; otherwise null is returned.
    NodesGroup group = getGraphDataModel().getGroup(nodeObject);
    if (group != null) {
      Node groupNode = GraphImplUtil.getOrCreateGroupNode(getGraph(), getHierarchyManager(), group, getDataMaps());
      return getFolderInnerGraph(groupNode);
    }
    return null;
  }

  /**
   * Returns the inner graph only for a folder node in the hierarchy's root graph; any other node
   * yields null.
   */
  private @Nullable Graph getFolderInnerGraph(@NotNull Node node) {
    HierarchyManager hm = getHierarchyManager();
    return hm.getRootGraph().contains(node) && hm.isFolderNode(node) ? hm.getInnerGraph(node) : null;
  }

  //Edges

  public @NotNull Edge addEdge(final @NotNull N nodeObject1, final @NotNull N nodeObject2, final E edgeObject) {
    //an edge added without a name gets an empty one
    return addEdge(nodeObject1, nodeObject2, "", edgeObject);
  }

  /**
   * EDT-only; both endpoint objects are resolved to nodes, and created if missing, before the edge
   * is looked up or made.
   */
  @RequiresEdt
  public @NotNull Edge addEdge(final @NotNull N nodeObject1, final @NotNull N nodeObject2, final @NotNull String name, final E edgeObject) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    return addEdgeForObjects(nodeObject1, nodeObject2, name, edgeObject, new Object[]{edgeObject}, null);
  }

  private @NotNull Edge addEdgeForObjects(final @NotNull N nodeObject1, final @NotNull N nodeObject2,
                                          final @NotNull String name, final E edgeObject, Object[] path,
                                          @Nullable Function<E, Edge> factory) {
    // Endpoints are resolved before the edge exists, so an edge always connects registered nodes.
    Node node1 = getOrCreateNode(nodeObject1);
    Node node2 = getOrCreateNode(nodeObject2);
    return createEdgeInternal(node1, node2, name, edgeObject, path, factory);
  }

  private @NotNull Edge createEdgeInternal(@NotNull Node node1, @NotNull Node node2,
                                           @NotNull String name, E edgeObject, Object[] path,
                                           @Nullable Function<E, Edge> factory) {
    // The default factory reuses an edge already registered between the same two nodes under this
    // name and path, or creates one. Only the edge object is recorded afterwards.
    if (factory == null) {
      factory = o -> Objects.requireNonNullElseGet(
        GraphImplUtil.getExistedEdge(getDataMaps(), node1, node2, name, path),
        () -> GraphImplUtil.createEdge(getGraph(), getDataMaps(), node1, node2, name, path)
      );
    }

    Edge edge = Objects.requireNonNull(factory.apply(edgeObject));
    GraphImplUtil.setEdgeObject(getDataMaps(), edge, edgeObject);
    return edge;
  }

  /**
   * Looks the node up, adds it under its model name if absent, and looks it up again. If that
   * still finds nothing, the object and data model are logged as an error.
   */
  private @NotNull Node getOrCreateNode(N nodeObject) {
    Node node = getNode(nodeObject);
    if (node == null) {
      addNode(nodeObject);
      node = getNode(nodeObject);
    }
    if (node == null) {
      LOG.error("null node for " + nodeObject + " in " + myGraphDataModel);
    }
    return node;
  }

  @Override
  public void dispose() {
    if (myIsDisposed.compareAndSet(false, true)) {
      myProject = null;
      if (myEditMode != null) {
        Disposer.dispose(myEditMode);
      }
      myMergingUpdateQueue.cancelAllUpdates();
      Disposer.dispose(myMergingUpdateQueue);
      myGraphDataMaps.dispose();
      myHierarchyManager.dispose();
      myUndoManager.dispose();
      clearUserData();
      GraphSelectionService.getInstance().onGraphBuilderDispose(this);
      removeAllGraphDataProviders(myGraph);
      removeAllGraphListeners(myGraph);
      removeAllGraphSelectionListeners(myGraph);
      myGraph.clear();
    }
  }

  private static void removeAllGraphDataProviders(@NotNull Graph2D graph) {
    // The keys are copied first because removing a provider changes the set being read.
    var keys = ArrayUtil.copyOf(graph.getDataProviderKeys());
    for (var key : keys) {
      graph.removeDataProvider(key);
    }
  }

  private static void removeAllGraphListeners(@NotNull Graph2D graph) {
    //listeners are collected first and removed afterwards
    ArrayList<GraphListener> arr = new ArrayList<>();
    for (Object lsn = graph.getGraphListeners(); ((Iterator<?>)lsn).hasNext(); ) {
      Object listener = ((Iterator<?>)lsn).next();
      // Entries that are not GraphListener are unwrapped through GraphBase.unwrap; entries that
      // are still not listeners after unwrapping are skipped.
      if (!(listener instanceof GraphListener)) {
        listener = GraphBase.unwrap(listener, null);
      }
      if (listener instanceof GraphListener) {
        arr.add((GraphListener)listener);
      }
    }
    for (GraphListener listener : arr) {
      graph.removeGraphListener(listener);
    }
  }

  private static void removeAllGraphSelectionListeners(@NotNull Graph2D graph) {
    //listeners are collected first and removed afterwards
    ArrayList<Graph2DSelectionListener> arr = new ArrayList<>();
    for (Iterator<?> it = graph.getGraph2DSelectionListeners(); it.hasNext(); ) {
      Object l = it.next();
      // Every entry is cast, after unwrapping when it is not already a selection listener.
      arr.add((Graph2DSelectionListener)(l instanceof Graph2DSelectionListener ? l : GraphBase.unwrap(l, null)));
    }
    for (Graph2DSelectionListener listener : arr) {
      graph.removeGraph2DSelectionListener(listener);
    }
  }

  @Override
  public @Nullable String getNodeName(@Nullable N nodeObject) {
    Node node = getNode(nodeObject);
    return node == null ? null : GraphImplUtil.getNodeName(getDataMaps(), node);
  }

  @Override
  public @Nullable String getEdgeName(@Nullable E edgeObject) {
    Edge edge = getEdge(edgeObject);
    return edge == null ? null : GraphImplUtil.getEdgeName(getDataMaps(), edge);
  }

  @Override
  @Nullable
  public Node getNode(@Nullable N nodeObject) {
    return nodeObject == null ? null : GraphImplUtil.getNode(getDataMaps(), nodeObject);
  }

  @Override
  @Nullable
  public Edge getEdge(@Nullable E edgeObject) {
    return edgeObject == null ? null : GraphImplUtil.getEdge(getDataMaps(), edgeObject);
  }

  @Override
  @RequiresReadLock
  public final @NotNull Graph2D getGraph() {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    return myGraph;
  }

  @Override
  @RequiresReadLock
  public @NotNull Graph2DView getView() {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    return myView;
  }

  @Override
  public @NotNull Project getProject() {
    return Objects.requireNonNull(myProject, "GraphBuilder has been already disposed");
  }

  @Deprecated
  public @NotNull GraphUpdateModel getGraphUpdateModel() {
    return myGraphUpdateModel;
  }

  @Override
  public @NotNull GraphPresentationModel<N, E> getGraphPresentationModel() {
    return myGraphPresentationModel;
  }

  @Override
  @RequiresReadLock
  public double getZoom() {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    return getView().getZoom();
  }

  @Override
  public void setZoom(double zoom) {
    // Zoom change that also notifies listeners before and after.
    setZoom(zoom, true);
  }

  @Override
  @RequiresEdt
  public void setZoom(double zoom, boolean withEvents) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    zoom = MathUtil.clamp(zoom, .1, 20.);

    Graph2DView view = getView();
    if (Math.abs(zoom - view.getZoom()) > .01) {
      if (withEvents) fireEvent(GraphBuilderEvent.ZOOM_CHANGED, true);
      view.setZoom(zoom);
      view.updateView();
      if (withEvents) fireEvent(GraphBuilderEvent.ZOOM_CHANGED, false);
    }
  }

  @Override
  @RequiresEdt
  public void fitContent(boolean animated) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    fireEvent(GraphBuilderEvent.ZOOM_CHANGED, true);
    Graph2DView graph2DView = getView();
    GraphAnimationService.getInstance().fitContent(graph2DView, animated);
    graph2DView.updateView();
    fireEvent(GraphBuilderEvent.ZOOM_CHANGED, false);
  }

  /**
   * Holds the dispatcher's lock so that notifications never overlap with listener additions or
   * removals.
   */
  protected void fireEvent(@NotNull GraphBuilderEvent event, boolean actionBefore) {
    synchronized (myGraphBuilderDispatcher) {
      if (actionBefore) {
        myGraphBuilderDispatcher.getMulticaster().beforeActionPerformed(this, event);
      }
      else {
        myGraphBuilderDispatcher.getMulticaster().actionPerformed(this, event);
      }
    }
  }

  private boolean isInitialized() {
    return myIsInitialized.get();
  }

  /**
   * The view answers the delete-provider key with the presentation model's provider and the
   * graph-builder key with this builder; any other key gets null.
   */
  private void registerDataProvider() {
    GraphDataKeys.addDataProvider(getView(), dataId -> {
      if (DeleteProvider.DELETE_PROVIDER.is(dataId)) {
        return getGraphPresentationModel().getDeleteProvider();
      }
      if (GraphDataKeys.GRAPH_BUILDER.is(dataId)) {
        return this;
      }
      return null;
    });
  }

  @Override
  public @NotNull HierarchyManager getHierarchyManager() {
    return myHierarchyManager;
  }

  @Override
  public @NotNull Graph2DUndoManager getUndoManager() {
    return myUndoManager;
  }

  @Override
  public void addCustomUpdater(@NotNull CustomGraphUpdater updater) {
    myUpdaters.add(updater);
  }

  @Override
  public void removeCustomUpdater(@NotNull CustomGraphUpdater updater) {
    myUpdaters.remove(updater);
  }

  @Override
  public @NotNull EditMode getEditMode() {
    return ReadAction.compute(() -> myEditMode);
  }

  @Override
  public @NotNull ViewMode getActiveMode() {
    assert myActiveMode != null;
    return myActiveMode;
  }

  @Override
  @RequiresEdt
  public void setActiveMode(@NotNull ViewMode activeMode) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    myActiveMode = activeMode;
  }

  @Override
  @RequiresReadLock
  public boolean isCellEditing() {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    assert myEditMode != null;

    ViewMode editMode = myEditMode.getEditNodeMode();
    return editMode instanceof CellEditorMode && ((CellEditorMode)editMode).isCellEditing();
  }

  @ApiStatus.Internal
  public @NotNull EventDispatcher<GraphBuilderListener> getGraphBuilderDispatcher() {
    return myGraphBuilderDispatcher;
  }

  public @NotNull GraphDataMaps<N, E> getDataMaps() {
    return myGraphDataMaps;
  }

  @Override
  @RequiresReadLock
  public @NotNull Collection<N> getNodeObjects() {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    return Collections.unmodifiableCollection(getDataMaps().getNodeObjectDataBiMap().values());
  }

  @Override
  @RequiresReadLock
  public @NotNull Collection<E> getEdgeObjects() {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    return Collections.unmodifiableCollection(getDataMaps().getEdgeObjectDataBiMap().values());
  }

  @Override
  @RequiresEdt
  public boolean removeNode(@Nullable N nodeObject) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    var node = getNode(nodeObject);
    if (node != null) {
      node.getGraph().removeNode(node);
      getDataMaps().removeNode(node);
      return true;
    }
    return false;
  }

  @Override
  @RequiresEdt
  public boolean removeEdge(@Nullable E edgeObject) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    var edge = getEdge(edgeObject);
    if (edge != null) {
      getGraph().removeEdge(edge);
      getDataMaps().removeEdge(edge);
      return true;
    }
    return false;
  }

  @Override
  public void addGraphBuilderListener(@NotNull GraphBuilderListener listener, @NotNull Disposable parent) {
    synchronized (myGraphBuilderDispatcher) {
      myGraphBuilderDispatcher.addListener(listener, parent);
    }
  }

  @Override
  public void removeGraphBuilderListener(@NotNull GraphBuilderListener listener) {
    synchronized (myGraphBuilderDispatcher) {
      myGraphBuilderDispatcher.removeListener(listener);
    }
  }

  @RequiresEdt
  private static void setupDefaultKeyBindings(@NotNull Graph2DView view) {
    ApplicationManager.getApplication().assertIsDispatchThread();

    GraphManager.getGraphManager().createGraph2DViewActions(view).install(view, 1);
  }

  @RequiresEdt
  private static void setDefaultViewSettings(@NotNull Graph2DView view) {
    ApplicationManager.getApplication().assertIsDispatchThread();

    view.setAntialiasedPainting(Registry.is("diagrams.rendering.antialiasing"));
    view.setFitContentOnResize(true);
    view.setGridVisible(true);
    view.setGridResolution(20);
    view.setGridColor(Gray._239);
    view.setGridType(View2DConstants.GRID_LINES);
  }

  /**
   * Fluent parameter object for one graph update. The with-methods may only be called before run
   * or runAsync seals it, which Checks.check enforces. A second withRelayout replaces the first
   * layouter.
   */
  private class GraphUpdateQueryParamsImpl implements GraphUpdateQueryParams<N, E> {
    private boolean myDoReloadData = false;
    private final @NotNull List<N> myNodesForSizeUpdate = new ArrayList<>();
    private @Nullable Layouter myLayouter;
    private boolean mySealed = false;

    @Override
    public @NotNull GraphUpdateQueryParamsImpl withDataReload() {
      Checks.check(!mySealed);
      myDoReloadData = true;
      return this;
    }

    @Override
    public @NotNull GraphUpdateQueryParamsImpl withRelayout() {
      Checks.check(!mySealed);
      myLayouter = getGraphPresentationModel().getSettings().getCurrentLayouter();
      return this;
    }

    @Override
    public @NotNull GraphUpdateQueryParamsImpl withRelayout(@NotNull Layouter layouter) {
      Checks.check(!mySealed);
      myLayouter = layouter;
      return this;
    }

    @Override
    public @NotNull GraphUpdateQueryParamsImpl withAllNodeSizeUpdate() {
      Checks.check(!mySealed);
      // Snapshots the node objects registered at call time. Objects listed twice through this and
      // withNodeSizeUpdate collapse into one entry when updateRealizers maps them to a set.
      ContainerUtil.addAll(myNodesForSizeUpdate, getNodeObjects());
      return this;
    }

    @Override
    public @NotNull GraphUpdateQueryParamsImpl withNodeSizeUpdate(N @NotNull ... nodes) {
      Checks.check(!mySealed);
      ContainerUtil.addAll(myNodesForSizeUpdate, nodes);
      return this;
    }

    private boolean isDataReloadRequested() {
      return myDoReloadData;
    }

    private @NotNull List<N> getNodesForSizeUpdate() {
      return myNodesForSizeUpdate;
    }

    private @Nullable Layouter getLayouter() {
      return myLayouter;
    }

    @Override
    public void run() {
      // Sealing before running rejects any further with-calls on this object.
      mySealed = true;
      runGraphUpdate(this);
    }

    @Override
    public @NotNull CompletableFuture<Void> runAsync() {
      mySealed = true;
      // Failures are logged and still passed on through the returned future.
      return runGraphUpdateAsync(this).whenComplete(Futures.logIfFailed(GraphBuilderImpl.class));
    }
  }
}
