/*
 * Builds the nodes and edges of a Gradle dependency diagram for the IntelliJ diagram framework. It
 * runs the DependenciesReport custom Gradle task in a background task, which writes JSON to a temp
 * file, and parses that file with Gson into ConfigurationNode trees. It then walks those trees
 * into a fresh ModelData, filtered by visibility level and selection options, and swaps the result
 * into the live lists. The parsed configurations are cached, so refreshDataModel can rebuild
 * without running Gradle; until a load succeeds it schedules an asynchronous refresh instead.
 * Project data import events also schedule that refresh, and a lock-guarded progress slot lets
 * each newer run cancel the one it replaces.
 */
package org.jetbrains.idea.gradle.ext.uml;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramDataView;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramProvider;
import com.intellij.diagram.VisibilityLevel;
import com.intellij.diagram.extras.custom.CommonDiagramExtras;
import com.intellij.diagram.util.DiagramUtils;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.externalSystem.service.execution.ProgressExecutionMode;
import com.intellij.openapi.externalSystem.service.project.manage.ProjectDataImportListener;
import com.intellij.openapi.externalSystem.task.TaskCallback;
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.messages.MessageBusConnection;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;
import org.jetbrains.plugins.gradle.service.task.GradleTaskManager;
import org.jetbrains.plugins.gradle.tooling.tasks.ArtifactComponentNode;
import org.jetbrains.plugins.gradle.tooling.tasks.BaseComponentNode;
import org.jetbrains.plugins.gradle.tooling.tasks.ComponentNode;
import org.jetbrains.plugins.gradle.tooling.tasks.ComponentNodeDeserializer;
import org.jetbrains.plugins.gradle.tooling.tasks.ConfigurationNode;
import org.jetbrains.plugins.gradle.tooling.tasks.DependenciesReport;
import org.jetbrains.plugins.gradle.tooling.tasks.ProjectComponentNode;
import org.jetbrains.plugins.gradle.tooling.tasks.ReferenceNode;

/**
 * Both refresh paths, the synchronous refreshDataModel and the async loader's
 * refreshDataModelAsync, end in updateModel, which replaces the cached configurations and the node
 * and edge lists together.
 */
public class GradleUmlDataModel extends DiagramDataModel<GradleElement> implements DiagramDataModel.AsyncDataLoader {

  private static final Logger LOG = Logger.getInstance(GradleUmlDataModel.class);

  /**
   * When null, every refresh path returns without doing any work, so the diagram keeps whatever
   * nodes addElement put there.
   */
  @Nullable private final GradleRootElement myElement;
  /**
   * Live list handed out directly by getNodes; updateModel replaces its whole contents, while
   * addElement appends to it.
   */
  private final List<DiagramNode<GradleElement>> myNodes = new ArrayList<>();
  private final List<DiagramEdge<GradleElement>> myEdges = new ArrayList<>();
  /**
   * Last parsed dependency report; it stays null until the first async load succeeds, and while it
   * is null refreshDataModel defers to scheduleDelayedRefresh.
   */
  private ConfigurationNode[] myConfigurations;
  private final ModificationTracker myModificationTracker;
  private final MessageBusConnection myConnection;
  /**
   * Incremented only in updatePresentation; the tracker lambda reads it on each call, so the
   * tracker's value changes once per presentation update.
   */
  private long myModificationCount;
  /**
   * Set by dispose and checked in updatePresentation, so a late async result returns early instead
   * of updating the builder.
   */
  private boolean myDisposed = false;

  // progress access guarded by myProgressGuard
  private ProgressIndicator myLastStartedProgress;
  private final Object myProgressGuard = new Object();
  /**
   * Coalesces requests: it is set before invokeLater and cleared inside the posted runnable, so
   * any calls made in between schedule nothing extra.
   */
  private volatile boolean myDelayedRefreshScheduled = false;

  public GradleUmlDataModel(@NotNull Project project, @Nullable GradleRootElement element, @NotNull DiagramProvider<GradleElement> provider) {
    super(project, provider);
    myElement = element;
    myConnection = getProject().getMessageBus().connect();
    // subscribe below passes no handler, so every ProjectDataImportListener callback arrives at
    // this default handler; dispose disconnects it.
    myConnection.setDefaultHandler(this::handleGradleModelImport);
    myConnection.subscribe(ProjectDataImportListener.TOPIC);
    myModificationTracker = () -> myModificationCount;
  }

  @NotNull
  @Override
  public Collection<? extends DiagramNode<GradleElement>> getNodes() {
    return myNodes;
  }

  @NotNull
  @Override
  public Collection<? extends DiagramEdge<GradleElement>> getEdges() {
    return myEdges;
  }

  @NotNull
  @Override
  public String getNodeName(DiagramNode<GradleElement> node) {
    return node.getIdentifyingElement().getName();
  }

  @Override
  @Nullable
  public DiagramNode<GradleElement> addElement(GradleElement element) {
    // A null element, or a node equal to one already in the list, adds nothing and returns null.
    if (element != null) {
      final GradleUmlNode node = new GradleUmlNode(element, getProvider());
      if (!myNodes.contains(node)) {
        myNodes.add(node);
        return node;
      }
    }
    return null;
  }

  @Override
  public void refreshDataModel() {
    if (myElement == null) return;
    if (myConfigurations != null) {
      // Reuses the report collected last time and filters it with the current view options; no
      // Gradle task runs on this path.
      ModelData modelData = buildModel(myElement, myConfigurations, getViewOptions());
      updateModel(modelData);
    }
    else {
      scheduleDelayedRefresh();
    }
  }

  private void scheduleDelayedRefresh() {
    if (myDelayedRefreshScheduled) return;
    myDelayedRefreshScheduled = true;
    ApplicationManager.getApplication().invokeLater(() -> {
      // Background mode; once it succeeds, updatePresentation is queued through smartInvokeLater,
      // and errors other than cancellations are logged.
      refreshDataModelAsync(BackgroundExecutionMode.IN_BACKGROUND_ASYNC)
        .onSuccess(result -> DumbService.getInstance(getProject()).smartInvokeLater(this::updatePresentation))
        .onError(GradleUmlDataModel::logPromiseErrors);
      // Cleared as soon as the promise is returned, not when it completes, so a later import can
      // schedule another run; that run then cancels this one through the progress slot.
      myDelayedRefreshScheduled = false;
    });
  }

  /**
   * The event and its arguments are ignored: any import callback leads to the same coalesced
   * refresh.
   */
  private void handleGradleModelImport(Method event, Object... params) {
    scheduleDelayedRefresh();
  }

  /**
   * Runs on the EDT, either directly from refreshDataModel or through invokeAndWait from
   * refreshDataModelAsync; configurations, nodes and edges are replaced together.
   */
  private void updateModel(ModelData modelData) {
    myConfigurations = modelData.getConfigurations();
    myNodes.clear();
    myEdges.clear();
    myNodes.addAll(modelData.getNodes());
    myEdges.addAll(modelData.getEdges());
  }

  @Override
  public Promise<?> refreshDataModelAsync() {
    // This entry point gives the task PerformInBackgroundOption.DEAF, whereas the import-triggered
    // path passes a null option.
    return refreshDataModelAsync(BackgroundExecutionMode.START_IN_FOREGROUND_ASYNC);
  }

  private Promise<?> refreshDataModelAsync(BackgroundExecutionMode executionModeForAsync) {
    // Copied into a local so the promise callback builds from the same root it collected for.
    GradleRootElement rootElement = myElement;
    if (rootElement == null) return Promises.resolvedPromise(null);
    Module module = rootElement.getModule();
    String projectPath = ExternalSystemApiUtil.getExternalRootProjectPath(module);
    // A module with no external root project path yields an already resolved promise and leaves
    // the model untouched.
    if (projectPath == null) {
      return Promises.resolvedPromise(null);
    }
    // View options are captured before the task runs, so the rebuild uses the options that were in
    // effect when the request was made.
    ViewOptions viewOptions = getViewOptions();
    return collectGradleDependencies(rootElement, viewOptions.getVisibility(), projectPath, executionModeForAsync).then(configurations -> {
      ModelData modelData = buildModel(rootElement, configurations, viewOptions);
      // Blocks the promise's thread until the EDT has swapped the lists; the returned promise then
      // resolves with null.
      ApplicationManager.getApplication().invokeAndWait(() -> updateModel(modelData));
      return null;
    });
  }

  @NotNull
  private ViewOptions getViewOptions() {
    return new ViewOptions(getVisibilityManager().getCurrentVisibilityLevel(),
                           getBuilder().getPresentation().isCategoryEnabled(CommonDiagramExtras.PATH_TO_ROOT),
                           DiagramUtils.isSelectionMode(getBuilder()),
                           DiagramUtils.getSelectedNodes(getBuilder()));
  }

  private AsyncPromise<ConfigurationNode[]> collectGradleDependencies(@NotNull GradleRootElement rootElement,
                                                                      @NotNull VisibilityLevel visibilityLevel,
                                                                      @NotNull String projectPath,
                                                                      final BackgroundExecutionMode executionModeForAsync) {
    // Completed only from the task callbacks or the catch blocks below: with the parsed array, or
    // with an error on failure, cancellation or bad JSON.
    AsyncPromise<ConfigurationNode[]> result = new AsyncPromise<>();

    File outputFile = null;
    try {
      synchronized (myProgressGuard) {
        // The temp file is also marked for deletion on exit; each outcome below deletes it
        // explicitly as well.
        outputFile = FileUtil.createTempFile("dependencies", ".json", true);
        String configurationFilter = toConfigurationFilter(visibilityLevel);
        // Script for the custom task: the output path plus a configuration list, e.g. visibility
        // compileClasspath gives configurations = ['compileClasspath'].
        String taskConfiguration = "outputFile = project.file(\"" + PathUtil.getCanonicalPath(outputFile.getAbsolutePath())+ "\")\n" +
                             "configurations = " + configurationFilter + "\n";
        final File finalOutputFile = outputFile;
        final String executionName = "Building " + getProvider().getPresentableName();
        // A request made while a run holds the slot cancels that run before queuing its own task.
        if (myLastStartedProgress != null) {
          myLastStartedProgress.cancel();
          myLastStartedProgress = null;
        }

        PerformInBackgroundOption processMode = executionModeForAsync == BackgroundExecutionMode.IN_BACKGROUND_ASYNC
                                                ? null : PerformInBackgroundOption.DEAF;
        // The true argument makes the task cancellable, which sets the indicator state that
        // checkCanceled reads.
        new Task.Backgroundable(getProject(), executionName, true, processMode) {
          public void run(@NotNull ProgressIndicator indicator) {
            synchronized (myProgressGuard) {
              // A run that finds another one in the progress slot cancels it and takes its place,
              // so the latest request delivers its configurations and the older one is rejected.
              if (myLastStartedProgress != null) myLastStartedProgress.cancel();
              myLastStartedProgress = indicator;
            }
            try {
              // NO_PROGRESS_SYNC runs the Gradle task on this background thread, so the finally
              // block below runs only after the task and its callback have finished.
              GradleTaskManager.runCustomTask(rootElement.getProject(),
                                              executionName,
                                              DependenciesReport.class, projectPath, rootElement.getGradlePath(), taskConfiguration,
                                              ProgressExecutionMode.NO_PROGRESS_SYNC, new TaskCallback() {
                @Override
                public void onSuccess() {
                  try {
                    // Checked before reading and again after parsing; a superseded run throws
                    // ProcessCanceledException, which the catch turns into a rejected promise.
                    indicator.checkCanceled();
                    String json = FileUtil.loadFile(finalOutputFile);
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // Children typed as ComponentNode are built by this deserializer instead of by
                    // Gson's default, producing the subtypes that addNodesRecursively branches on.
                    gsonBuilder.registerTypeAdapter(ComponentNode.class, new ComponentNodeDeserializer());
                    Gson gson = gsonBuilder.create();
                    ConfigurationNode[] configurationNodes = gson.fromJson(json, ConfigurationNode[].class);
                    indicator.checkCanceled();
                    // Gson returns null for empty input; that case becomes an empty array, so the
                    // build still produces the root node.
                    result.setResult(configurationNodes != null ? configurationNodes : new ConfigurationNode[0]);
                  }
                  catch (Exception e) {
                    result.setError(e);
                  }
                  finally {
                    // Runs on success, on a parse error and on cancellation alike, so the temp
                    // file never outlives the callback.
                    FileUtil.delete(finalOutputFile);
                  }
                }

                @Override
                public void onFailure() {
                  LOG.debug("Gradle task execution failed, diagram will not be opened");
                  FileUtil.delete(finalOutputFile);
                  // A failed Gradle run rejects the promise; scheduleDelayedRefresh's onError then
                  // logs it, since it is not a cancellation.
                  result.setError(new IllegalStateException("Gradle task execution failed"));
                }
              });
            }
            finally {
              synchronized (myProgressGuard) {
                // A newer run may already have replaced the indicator, so the slot is cleared only
                // if it still holds this one.
                if (myLastStartedProgress == indicator) {
                  myLastStartedProgress = null;
                }
              }
            }
          }
        }.queue();
      }
    }
    catch (ProcessCanceledException | CancellationException pce) {
      // Cancellation rejects the promise without logging here; logPromiseErrors also skips these
      // types.
      result.setError(pce);
    }
    catch (Exception e) {
      // Any other setup failure is logged and the temp file, if it was created, is removed.
      result.setError(e);
      LOG.error(e);
      if (outputFile != null) {
        FileUtil.delete(outputFile);
      }
    }
    return result;
  }

  private ModelData buildModel(@NotNull GradleRootElement element,
                               @NotNull ConfigurationNode[] configurations,
                               @NotNull ViewOptions viewOptions) {
    ModelData modelData = new ModelData(getProject(), new GradleUmlNode(element, getProvider()), configurations);
    modelData.addNode(modelData.getRoot());
    // The root is registered under its own Gradle path, so a project dependency that points back
    // at the root links to it instead of creating a duplicate node.
    modelData.getModuleNodes().put(element.getGradlePath(), modelData.getRoot());

    for (ConfigurationNode configuration : configurations) {
      // Each accepted configuration hangs its children on the root. Nodes are shared across
      // configurations through the lookup maps, but edges are added on each occurrence, so an
      // artifact listed under two configurations gets two root edges.
      if (suite(configuration.getConfigurationName(), viewOptions.getVisibility())) {
        addNodesRecursively(modelData, modelData.getRoot(), configuration.getChildren());
      }
    }

    // Path-to-root takes priority over selection mode; with path-to-root on and nothing selected,
    // no pruning happens.
    if (viewOptions.isPathToRoot()) {
      if (!viewOptions.getSelectedNodes().isEmpty()) {
        removeAllExceptPathsFromRootToNodes(modelData, viewOptions.getSelectedNodes());
      }
    }
    else if (viewOptions.isSelectionMode()) {
      DiagramUtils.removeNonSelectedDependencies(modelData, viewOptions.getSelectedNodes());
    }
    return modelData;
  }

  private void updatePresentation() {
    if (getProject().isDisposed() || myDisposed) return;
    // Bumping the count changes the tracker's value before the builder is updated.
    myModificationCount++;
    final DiagramBuilder builder = getBuilder();
    builder.update(true, true);
    builder.getGraphBuilder().updateView();
    // A relayout happens only when the visibility manager asks for one; otherwise the existing
    // layout is kept.
    if (getVisibilityManager().isRelayoutNeeded()) {
      builder.relayout();
    }
  }

  private static void removeAllExceptPathsFromRootToNodes(@NotNull ModelData modelData,
                                                          @NotNull Collection<DiagramNode> nodes) {
    // Keeps only the edges on paths from the root to the selected nodes, plus the nodes those
    // edges touch.
    Set<DiagramEdge<GradleElement>> pathEdges = DiagramUtils.getPathsFromRoot(modelData.getRoot(), nodes, modelData);
    Set<DiagramNode<GradleElement>> pathNodes = DiagramUtils.collectNodes(pathEdges);
    // iterate over copies, the collections are modified in the loops
    for (DiagramNode<GradleElement> node : new ArrayList<>(modelData.getNodes())) {
      // The root is kept even when no path exists, so the diagram never ends up empty.
      if (!pathNodes.contains(node) && node != modelData.getRoot()) {
        modelData.getNodes().remove(node);
      }
    }
    for (DiagramEdge<GradleElement> edge : new ArrayList<>(modelData.getEdges())) {
      if (!pathEdges.contains(edge)) {
        modelData.getEdges().remove(edge);
      }
    }
  }

  /**
   * Immutable snapshot of the diagram settings, taken once per build so a background build does
   * not read the builder while it runs.
   */
  private static class ViewOptions {
    public final VisibilityLevel myVisibility;
    public final boolean myPathToRoot;
    public final boolean mySelectionMode;
    public final List<DiagramNode> mySelectedNodes;

    private ViewOptions(VisibilityLevel visibility,
                        boolean pathToRoot,
                        boolean selectionMode,
                        List<DiagramNode> selectedNodes) {
      myVisibility = visibility;
      myPathToRoot = pathToRoot;
      mySelectionMode = selectionMode;
      mySelectedNodes = selectedNodes;
    }

    private VisibilityLevel getVisibility() {
      return myVisibility;
    }

    private boolean isPathToRoot() {
      return myPathToRoot;
    }

    private boolean isSelectionMode() {
      return mySelectionMode;
    }

    private List<DiagramNode> getSelectedNodes() {
      return mySelectedNodes;
    }
  }

  /**
   * A fresh graph built for each refresh and handed to updateModel. Its lookup maps ensure each
   * project, artifact or unresolved component gets a single node, and they also let reference
   * entries find nodes.
   */
  private static class ModelData implements DiagramDataView<GradleElement> {

    private final List<DiagramNode<GradleElement>> myNodes = new ArrayList<>();
    private final List<DiagramEdge<GradleElement>> myEdges = new ArrayList<>();
    private final Project myProject;
    private final GradleUmlNode myRoot;
    private final ConfigurationNode[] myConfigurations;
    /**
     * Keyed by a GradleArtifact made from group, module and version.
     */
    private final Map<GradleArtifact, GradleUmlNode> myArtifactNodes = new HashMap<>();
    private final Map<String, GradleUmlNode> myModuleNodes = new HashMap<>();
    /**
     * Keyed by the report's component id; a ReferenceNode resolves through this map to a node
     * created earlier in the walk.
     */
    private final Map<Long, GradleUmlNode> myReferenceNodes = new HashMap<>();
    /**
     * Keyed by display name; these nodes never get children.
     */
    private final Map<String, GradleUmlNode> myUnresolvedNodes = new HashMap<>();

    private ModelData(Project project, GradleUmlNode root, ConfigurationNode[] configurations) {
      myProject = project;
      myRoot = root;
      myConfigurations = configurations;
    }

    public GradleUmlNode getRoot() {
      return myRoot;
    }

    public ConfigurationNode[] getConfigurations() {
      return myConfigurations;
    }

    @NotNull
    public Map<GradleArtifact, GradleUmlNode> getArtifactNodes() {
      return myArtifactNodes;
    }

    @NotNull
    public Map<String, GradleUmlNode> getModuleNodes() {
      return myModuleNodes;
    }

    @NotNull
    public Map<Long, GradleUmlNode> getReferenceNodes() {
      return myReferenceNodes;
    }

    @NotNull
    public Map<String, GradleUmlNode> getUnresolvedNodes() {
      return myUnresolvedNodes;
    }

    @NotNull
    @Override
    public Project getProject() {
      return myProject;
    }

    @NotNull
    @Override
    public Collection<DiagramNode<GradleElement>> getNodes() {
      return myNodes;
    }

    @NotNull
    @Override
    public Collection<DiagramEdge<GradleElement>> getEdges() {
      return myEdges;
    }

    public void addNode(@NotNull GradleUmlNode node) {
      myNodes.add(node);
    }

    public void addEdge(@NotNull GradleUmlNode node, @NotNull GradleUmlNode childNode) {
      myEdges.add(new GradleUmlEdge(node, childNode));
    }
  }

  /**
   * Depth first. A node is registered in its map before its children are walked, so a repeated
   * component is expanded only once, and a cycle such as A to B to A ends by just adding an edge
   * back to A.
   */
  private void addNodesRecursively(@NotNull ModelData modelData,
                                   @NotNull GradleUmlNode node,
                                   @NotNull Collection<ComponentNode> dependencies) {
    for (ComponentNode child : dependencies) {
      if (child instanceof ProjectComponentNode) {
        ProjectComponentNode projectComponentNode = (ProjectComponentNode)child;
        String localModuleName = projectComponentNode.getProjectPath();
        // A project component with a null path is skipped entirely, children included.
        if (localModuleName != null) {
          GradleUmlNode childNode = modelData.getModuleNodes().get(localModuleName);
          if (childNode == null) {
            GradleElement childElement = new GradleProjectDependencyElement(getProject(), localModuleName);
            childNode = new GradleUmlNode(childElement, getProvider());
            modelData.addNode(childNode);
            modelData.getModuleNodes().put(localModuleName, childNode);
            // The id is registered only when the node is first created; a later entry with the
            // same path but another id is not added to the reference map.
            modelData.getReferenceNodes().put(projectComponentNode.getId(), childNode);
            addNodesRecursively(modelData, childNode, projectComponentNode.getChildren());
          }
          modelData.addEdge(node, childNode);
        }
      }
      else if (child instanceof ArtifactComponentNode) {
        ArtifactComponentNode artifactComponentNode = (ArtifactComponentNode)child;
        GradleArtifact artifact = new GradleArtifact(artifactComponentNode.getGroup(),
                                                              artifactComponentNode.getModule(),
                                                              artifactComponentNode.getVersion());
        GradleUmlNode childNode = modelData.getArtifactNodes().get(artifact);
        if (childNode == null) {
          GradleElement childElement = new GradleLibraryDependencyElement(getProject(), artifact);
          childNode = new GradleUmlNode(childElement, getProvider());
          modelData.getArtifactNodes().put(artifact, childNode);
          modelData.getReferenceNodes().put(artifactComponentNode.getId(), childNode);
          modelData.addNode(childNode);
          addNodesRecursively(modelData, childNode, artifactComponentNode.getChildren());
        }
        modelData.addEdge(node, childNode);
      }
      else if (child instanceof ReferenceNode) {
        ReferenceNode referenceNode = (ReferenceNode)child;
        // Only ids already registered in the walk resolve; a reference to an id not seen yet is
        // dropped after a debug log.
        GradleUmlNode childNode = modelData.getReferenceNodes().get(referenceNode.getId());
        if (childNode != null) {
          modelData.addEdge(node, childNode);
        }
        else {
          LOG.debug("Unable to find reference from Gradle dependency report", referenceNode.getId());
        }
      }
      else if (child instanceof BaseComponentNode) {
        BaseComponentNode baseComponentNode = (BaseComponentNode)child;
        // Any other component is keyed by its display name; its children are not walked.
        String coordinates = baseComponentNode.getDisplayName();
        GradleUmlNode childNode = modelData.getUnresolvedNodes().get(coordinates);
        if (childNode == null) {
          GradleElement childElement = new GradleUnresolvedElement(getProject(), coordinates);
          childNode = new GradleUmlNode(childElement, getProvider());
          modelData.getUnresolvedNodes().put(coordinates, childNode);
          modelData.getReferenceNodes().put(baseComponentNode.getId(), childNode);
          modelData.addNode(childNode);
        }
        modelData.addEdge(node, childNode);
      }
    }
  }

  /**
   * Chooses the PerformInBackgroundOption passed to the background task: null for
   * IN_BACKGROUND_ASYNC, DEAF for START_IN_FOREGROUND_ASYNC.
   */
  private enum BackgroundExecutionMode {
    IN_BACKGROUND_ASYNC,
    START_IN_FOREGROUND_ASYNC
  }

  private static boolean suite(@Nullable String configurationName, VisibilityLevel visibility) {
    // A null configuration name always passes. Otherwise, e.g. visibility COMPILE_CLASSPATH
    // accepts "compileClasspath" and rejects "runtimeClasspath", and any unlisted name is
    // rejected.
    if (visibility == GradleUmlVisibilityManager.ALL || configurationName == null) return true;
    if (visibility == GradleUmlVisibilityManager.STANDARD) {
      return GradleUmlVisibilityManager.isStandardConfiguration(configurationName);
    }
    switch (configurationName) {
      case "compileOnly":
        return visibility == GradleUmlVisibilityManager.COMPILE_ONLY;
      case "compileClasspath":
        return visibility == GradleUmlVisibilityManager.COMPILE_CLASSPATH;
      case "runtimeClasspath":
        return visibility == GradleUmlVisibilityManager.RUNTIME_CLASSPATH;
      case "testCompileOnly":
        return visibility == GradleUmlVisibilityManager.TEST_COMPILE_ONLY;
      case "testCompileClasspath":
        return visibility == GradleUmlVisibilityManager.TEST_COMPILE_CLASSPATH;
      case "testRuntimeClasspath":
        return visibility == GradleUmlVisibilityManager.TEST_RUNTIME_CLASSPATH;
    }
    return false;
  }

  private static String toConfigurationFilter(VisibilityLevel visibility) {
    if (visibility == GradleUmlVisibilityManager.ALL) return "[]";
    if (visibility == GradleUmlVisibilityManager.STANDARD) {
      // Quotes each configuration and joins them, e.g. a list of a and b becomes ['a','b'].
      return GradleJavaConfigurations.asList().stream().map(s -> '\'' + s + '\'').collect(Collectors.joining(",", "[", "]"));
    }
    switch (visibility.getName()) {
      case "compileOnly":
      case "compileClasspath":
      case "runtimeClasspath":
      case "testCompileOnly":
      case "testCompileClasspath":
      case "testRuntimeClasspath":
        return "['" + visibility.getName() + "']";
    }
    // A level whose name matches none of the cases falls back to the same empty list as ALL.
    return "[]";
  }

  @NotNull
  @Override
  public ModificationTracker getModificationTracker() {
    return myModificationTracker;
  }

  @Override
  public void dispose() {
    // After disconnecting, no import events arrive; the flag makes any pending updatePresentation
    // return early.
    myConnection.disconnect();
    myDisposed = true;
  }

  private static void logPromiseErrors(Throwable t) {
    // Cancellations are expected when a newer run replaces an older one, so only other errors are
    // logged.
    if (!(t instanceof ProcessCanceledException) && !(t instanceof CancellationException)) {
      LOG.error("Unable to refresh Gradle diagram model async", t);
    }
  }
}
