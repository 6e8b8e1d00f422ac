/*
 * Builds and keeps a Gradle dependency diagram for one root project by running the
 * DependenciesReport Gradle task, parsing its JSON output into per-configuration dependency trees,
 * and turning those trees into diagram nodes and edges. Collection is asynchronous.
 * refreshDataModelAsync or a Gradle project import event starts collectGradleDependencies, whose
 * promise feeds buildModel, and updateModel then swaps the result into the node and edge lists on
 * the UI thread. The last parsed configurations are cached in myConfigurations, so
 * refreshDataModel can rebuild synchronously for new view options without rerunning Gradle. When
 * nothing is cached yet, it falls back to a delayed async collection. Only one collection is
 * tracked at a time through myLastStartedProgress, and starting a new one cancels the previous
 * one.
 */
package org.jetbrains.idea.gradle.ext.uml;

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
import com.intellij.openapi.externalSystem.model.project.dependencies.ArtifactDependencyNode;
import com.intellij.openapi.externalSystem.model.project.dependencies.DependencyNode;
import com.intellij.openapi.externalSystem.model.project.dependencies.DependencyScopeNode;
import com.intellij.openapi.externalSystem.model.project.dependencies.FileCollectionDependencyNode;
import com.intellij.openapi.externalSystem.model.project.dependencies.ProjectDependencyNode;
import com.intellij.openapi.externalSystem.model.project.dependencies.ReferenceNode;
import com.intellij.openapi.externalSystem.model.project.dependencies.UnknownDependencyNode;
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
import org.jetbrains.plugins.gradle.tooling.tasks.DependenciesReport;
import org.jetbrains.plugins.gradle.tooling.tasks.DependencyNodeDeserializer;

import static org.jetbrains.idea.gradle.ext.uml.GradleUmlVisibilityManager.ALL;
import static org.jetbrains.idea.gradle.ext.uml.GradleUmlVisibilityManager.COMPILE_CLASSPATH;
import static org.jetbrains.idea.gradle.ext.uml.GradleUmlVisibilityManager.COMPILE_ONLY;
import static org.jetbrains.idea.gradle.ext.uml.GradleUmlVisibilityManager.RUNTIME_CLASSPATH;
import static org.jetbrains.idea.gradle.ext.uml.GradleUmlVisibilityManager.STANDARD;
import static org.jetbrains.idea.gradle.ext.uml.GradleUmlVisibilityManager.TEST_COMPILE_CLASSPATH;
import static org.jetbrains.idea.gradle.ext.uml.GradleUmlVisibilityManager.TEST_COMPILE_ONLY;
import static org.jetbrains.idea.gradle.ext.uml.GradleUmlVisibilityManager.TEST_RUNTIME_CLASSPATH;
import static org.jetbrains.idea.gradle.ext.uml.GradleUmlVisibilityManager.isStandardConfiguration;

/**
 * Diagram model that also implements DiagramDataModel.AsyncDataLoader; its nodes and edges are
 * replaced as a whole on each refresh rather than updated in place.
 */
public class GradleUmlDataModel extends DiagramDataModel<GradleElement> implements DiagramDataModel.AsyncDataLoader {
    private static final Logger LOG = Logger.getInstance(GradleUmlDataModel.class);

    /**
     * Root project element. When it is null, every refresh returns at once and the diagram holds
     * only nodes added through addElement.
     */
    @Nullable private final GradleRootElement myElement;
    private final List<DiagramNode<GradleElement>> myNodes = new ArrayList<>();
    private final List<DiagramEdge<GradleElement>> myEdges = new ArrayList<>();

    /**
     * Configurations from the last successful collection, and null until then; that null is what
     * sends refreshDataModel down the delayed async path.
     */
    private DependencyScopeNode[] myConfigurations;

    /**
     * Reports myModificationCount, which updatePresentation bumps after each finished delayed
     * refresh.
     */
    private final ModificationTracker myModificationTracker;
    private final MessageBusConnection myConnection;
    private long myModificationCount;
    private boolean myDisposed = false;

    /**
     * Indicator of the collection currently running, guarded by myProgressGuard. It is cleared
     * when that collection ends, so a finished task is not cancelled later.
     */
    private ProgressIndicator myLastStartedProgress;
    private final Object myProgressGuard = new Object();

    /**
     * Set while a delayed refresh is queued on the UI thread, so repeated requests before it runs
     * collapse into one.
     */
    private volatile boolean myDelayedRefreshScheduled = false;

    public GradleUmlDataModel(@NotNull Project project,
                              @Nullable GradleRootElement element,
                              @NotNull DiagramProvider<GradleElement> provider) {
        super(project, provider);
        myElement = element;

        // The connection is made without a parent disposable; dispose disconnects it.
        myConnection = getProject().getMessageBus().connect();
        // The one-argument subscribe below routes the topic to the default handler, so the handler
        // must be set first; every listener method of the import topic then schedules a refresh.
        myConnection.setDefaultHandler(this::handleGradleModelImport);
        myConnection.subscribe(ProjectDataImportListener.TOPIC);

        // The lambda reads the field on each call, so it reports the current count rather than the
        // value at construction.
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
    public String getNodeName(DiagramNode<GradleElement> n) {
        return n.getIdentifyingElement().getName();
    }

    @Override
    @Nullable
    public DiagramNode<GradleElement> addElement(GradleElement element) {
        // Returns null both for a null element and for one whose node is already present by
        // equality, so callers get a node back only when it was newly added.
        if (element != null) {
            GradleUmlNode node = new GradleUmlNode(element, getProvider());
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

        // With cached configurations, the graph is rebuilt on the caller's thread under the
        // current view options, for example after toggling path-to-root or changing the selection.
        if (myConfigurations != null) {
            ModelData modelData = buildModel(myElement, myConfigurations, getViewOptions());
            updateModel(modelData);
        }
        else {
            // No data yet, so instead of blocking here the first call starts a Gradle run.
            scheduleDelayedRefresh();
        }
    }

    private void scheduleDelayedRefresh() {
        // The flag is reset inside the runnable right after the collection starts, not when it
        // finishes. A request arriving during a long run therefore queues another collection,
        // which cancels the running one.
        if (myDelayedRefreshScheduled) return;
        myDelayedRefreshScheduled = true;
        ApplicationManager.getApplication().invokeLater(() -> {
            // Background mode keeps this implicit refresh out of the way. On success the view is
            // redrawn once indexing allows, and errors, including cancellations from a superseding
            // run, go to logPromiseErrors.
            refreshDataModelAsync(BackgroundExecutionMode.IN_BACKGROUND_ASYNC)
                .onSuccess(o -> DumbService.getInstance(getProject()).smartInvokeLater(this::updatePresentation))
                .onError(GradleUmlDataModel::logPromiseErrors);
            myDelayedRefreshScheduled = false;
        });
    }

    /**
     * Default handler for every ProjectDataImportListener method. The event and its arguments are
     * ignored, and a burst of import events yields one queued refresh.
     */
    private void handleGradleModelImport(Method event, Object... params) {
        scheduleDelayedRefresh();
    }

    /**
     * Replaces the configuration cache and the whole graph in one step; the async path runs this
     * on the UI thread through invokeAndWait.
     */
    private void updateModel(ModelData modelData) {
        myConfigurations = modelData.getConfigurations();
        myNodes.clear();
        myEdges.clear();
        myNodes.addAll(modelData.getNodes());
        myEdges.addAll(modelData.getEdges());
    }

    /**
     * Public entry point that collects in START_IN_FOREGROUND_ASYNC mode. Unlike the delayed path,
     * it does not call updatePresentation itself.
     */
    public Promise<?> refreshDataModelAsync() {
        return refreshDataModelAsync(BackgroundExecutionMode.START_IN_FOREGROUND_ASYNC);
    }

    private Promise<?> refreshDataModelAsync(BackgroundExecutionMode mode) {
        GradleRootElement rootElement = myElement;
        // A missing root, or a module without an external root project path, resolves immediately
        // with null, so callers' success handlers still run.
        if (rootElement == null) return Promises.resolvedPromise(null);

        Module module = rootElement.getModule();
        String projectPath = ExternalSystemApiUtil.getExternalRootProjectPath(module);
        if (projectPath == null) return Promises.resolvedPromise(null);

        // Snapshot taken before Gradle runs, so the model is built with the options in effect at
        // request time even if the user changes them while the task runs.
        ViewOptions viewOptions = getViewOptions();

        return collectGradleDependencies(rootElement, viewOptions.getVisibility(), projectPath, mode)
            .then((configurations) -> {
                      ModelData modelData = buildModel(rootElement,
                                                       configurations,
                                                       viewOptions);
                      // The then callback may run off the UI thread, so the swap is handed to the
                      // UI thread and this waits until the lists are replaced.
                      ApplicationManager.getApplication().invokeAndWait(() -> updateModel(modelData));
                      return null;
                  }
            );
    }

    @NotNull
    private ViewOptions getViewOptions() {
        // Captures the visibility level, the path-to-root toggle, selection mode and the selected
        // nodes from the builder at this moment.
        return new ViewOptions(getVisibilityManager().getCurrentVisibilityLevel(),
                               getBuilder().getPresentation().isCategoryEnabled(CommonDiagramExtras.PATH_TO_ROOT),
                               DiagramUtils.isSelectionMode(getBuilder()),
                               DiagramUtils.getSelectedNodes(getBuilder()));
    }

    /**
     * Runs the Gradle DependenciesReport task for the root project and resolves the returned
     * promise with one DependencyScopeNode per configuration. The promise is only settled from
     * inside the callbacks or the catch blocks; a collection cancelled by a newer one is rejected
     * once its callback sees the cancellation.
     */
    private AsyncPromise<DependencyScopeNode[]> collectGradleDependencies(@NotNull GradleRootElement rootElement,
                                                                          @NotNull VisibilityLevel visibilityLevel,
                                                                          @NotNull String projectPath,
                                                                          BackgroundExecutionMode mode
    ) {
        AsyncPromise<DependencyScopeNode[]> result = new AsyncPromise<>();
        // Declared outside the try so the generic catch can delete a temp file created before the
        // failure.
        File outputFile = null;

        try {
            // Holding the guard while creating the task and cancelling the previous one keeps
            // these steps from interleaving with another caller or with run's own registration.
            synchronized (myProgressGuard) {
                // The third argument requests deletion on JVM exit as a backstop; the callbacks
                // and the catch block also delete the file explicitly.
                outputFile = FileUtil.createTempFile("dependencies", ".json", true);

                String configurationFilter = toConfigurationFilter(visibilityLevel);
                // Script fragment for the report task with two assignments. For COMPILE_CLASSPATH
                // it is the output file line followed by configurations = ['compileClasspath'].
                String taskConfiguration = "outputFile = project.file(\"" + PathUtil.getCanonicalPath(outputFile.getAbsolutePath()) + "\")\n" +
                                           "configurations = " + configurationFilter + "\n";

                // Effectively final copy that the anonymous callbacks can capture.
                File finalOutputFile = outputFile;
                final String executionName = "Building " + getProvider().getPresentableName();
                // Cancelling before the new task is even queued makes the older collection's
                // callback reject its promise at its next checkCanceled.
                if (myLastStartedProgress != null) {
                    // Cancel the previously started collection.
                    myLastStartedProgress.cancel();
                    myLastStartedProgress = null;
                }

                // Null is used for implicit background refreshes, and
                // PerformInBackgroundOption.DEAF for START_IN_FOREGROUND_ASYNC, the mode of the
                // public refresh.
                final PerformInBackgroundOption processMode =
                    mode == BackgroundExecutionMode.IN_BACKGROUND_ASYNC ? null : PerformInBackgroundOption.DEAF;
                new Task.Backgroundable(getProject(), executionName, true, processMode) {
                    @Override
                    public void run(@NotNull final ProgressIndicator indicator) {
                        // Only one collection registers itself at a time; a task that finds
                        // another indicator registered cancels that older collection and takes
                        // its place.
                        synchronized (myProgressGuard) {
                            if (myLastStartedProgress != null) {
                                // Another collection is already running.
                                myLastStartedProgress.cancel();
                            }
                            myLastStartedProgress = indicator;
                        }
                        try {
                            // NO_PROGRESS_SYNC runs the Gradle task synchronously in this task
                            // thread, so the finally below unregisters the indicator only after
                            // Gradle is done.
                            GradleTaskManager.runCustomTask(
                                rootElement.getProject(),
                                executionName,
                                DependenciesReport.class,
                                projectPath,
                                rootElement.getGradlePath(),
                                taskConfiguration,
                                ProgressExecutionMode.NO_PROGRESS_SYNC,
                                new TaskCallback() {
                                    @Override
                                    public void onSuccess() {
                                        try {
                                            // Checked before reading the file and again after
                                            // parsing. A ProcessCanceledException from a
                                            // superseded run is an Exception here, so the catch
                                            // rejects the promise instead of resolving it with
                                            // stale data.
                                            indicator.checkCanceled();
                                            String json = FileUtil.loadFile(finalOutputFile);
                                            GsonBuilder gsonBuilder = new GsonBuilder();
                                            // Array elements are declared as DependencyNode, an
                                            // interface Gson cannot instantiate on its own, so the
                                            // registered deserializer builds them.
                                            gsonBuilder.registerTypeAdapter(DependencyNode.class, new DependencyNodeDeserializer());
                                            DependencyScopeNode[] configurationNodes = gsonBuilder.create()
                                                .fromJson(json, DependencyScopeNode[].class);
                                            indicator.checkCanceled();
                                            // Gson returns null for empty input, so an empty
                                            // report resolves to an empty array rather than null.
                                            result.setResult(configurationNodes != null ? configurationNodes : new DependencyScopeNode[0]);
                                        }
                                        catch (Exception e) {
                                            result.setError(e);
                                        }
                                        finally {
                                            // The temp file is removed whether parsing succeeded
                                            // or failed.
                                            FileUtil.delete(finalOutputFile);
                                        }
                                    }

                                    @Override
                                    public void onFailure() {
                                        LOG.debug("Gradle task execution failed, diagram will not be opened");
                                        FileUtil.delete(finalOutputFile);
                                        // This is not a cancellation, so logPromiseErrors reports
                                        // it as an error and no model update happens.
                                        result.setError(new IllegalStateException("Gradle task execution failed"));
                                    }
                                });
                        }
                        finally {
                            // Unregisters only if no newer collection has replaced this indicator,
                            // so the newer one stays cancellable.
                            synchronized (myProgressGuard) {
                                if (myLastStartedProgress == indicator) {
                                    myLastStartedProgress = null;
                                }
                            }
                        }
                    }
                }.queue();
            }
        }
        catch (ProcessCanceledException | CancellationException ce) {
            // Cancellation is an expected outcome and is passed on without logging.
            result.setError(ce);
        }
        catch (Exception e) {
            // Anything else thrown while preparing or queueing the task is logged as an error, and
            // the temp file is removed if it was already created.
            result.setError(e);
            LOG.error(e);
            if (outputFile != null) {
                FileUtil.delete(outputFile);
            }
        }

        // In the normal case this returns unsettled, and the promise settles later from the task
        // thread.
        return result;
    }

    private ModelData buildModel(@NotNull GradleRootElement element,
                                 DependencyScopeNode @NotNull [] configurations,
                                 @NotNull ViewOptions viewOptions) {

        // A fresh root node is made for each build rather than reusing the one currently shown.
        ModelData modelData = new ModelData(getProject(), new GradleUmlNode(element, getProvider()), configurations);
        modelData.addNode(modelData.getRoot());
        // Registering the root under its Gradle path lets a project dependency with that same name
        // map back to the root instead of creating a second node.
        modelData.getModuleNodes().put(element.getGradlePath(), modelData.getRoot());
        // Configurations share the ModelData maps, so a dependency reached from several
        // configurations is one node. Each configuration still adds its own edges: an artifact
        // used by both compileClasspath and runtimeClasspath gives two root-to-artifact edges.
        for (DependencyScopeNode configuration : configurations) {
            if (suite(configuration.getScope(), viewOptions.getVisibility())) {
                addNodesRecursively(modelData, modelData.getRoot(), configuration.getDependencies());
            }
        }

        // Path-to-root takes priority over selection mode. With path-to-root on and nothing
        // selected, the full graph is kept.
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
        // Skips all work once the project or model is disposed, since this can run after a late
        // async completion.
        if (getProject().isDisposed() || myDisposed) return;

        // Bumping the count is what makes getModificationTracker report a change.
        myModificationCount += 1;

        // Refreshes the builder's data and view, and relayouts only when the visibility manager
        // asks for it.
        DiagramBuilder builder = getBuilder();
        builder.update(true, true);
        builder.getGraphBuilder().updateView();
        if (getVisibilityManager().isRelayoutNeeded()) {
            builder.relayout();
        }
    }

    private static void removeAllExceptPathsFromRootToNodes(@NotNull ModelData modelData, @NotNull Collection<DiagramNode> nodes) {
        // Keeps the edges on any path from the root to a selected node, plus the nodes those edges
        // touch.
        Set<DiagramEdge<GradleElement>> pathEdges = DiagramUtils.getPathsFromRoot(modelData.getRoot(), nodes, modelData);
        Set<DiagramNode<GradleElement>> pathNodes = DiagramUtils.collectNodes(pathEdges);

        // Iterates over an array copy because removing from the list while iterating it directly
        // would throw ConcurrentModificationException.
        for (DiagramNode node : modelData.getNodes().toArray(new DiagramNode[0])) {
            // The root stays even when no selected node is reachable from it.
            if (!pathNodes.contains(node) && node != modelData.getRoot()) {
                modelData.getNodes().remove(node);
            }
        }
        for (DiagramEdge edge : modelData.getEdges().toArray(new DiagramEdge[0])) {
            if (!pathEdges.contains(edge)) {
                modelData.getEdges().remove(edge);
            }
        }
    }

    /**
     * Depth-first walk of a report subtree that adds a node for each dependency and an edge from
     * node to each child. Projects are keyed by name, artifacts by group, module and version, and
     * unresolved entries by display name. Each newly created node is also registered under its
     * report id for later ReferenceNode lookups.
     */
    private void addNodesRecursively(@NotNull ModelData modelData,
                                     @NotNull GradleUmlNode node,
                                     @NotNull Collection<DependencyNode> dependencies) {

        for (DependencyNode child : dependencies) {
            if (child instanceof ProjectDependencyNode) {
                ProjectDependencyNode projectComponentNode = (ProjectDependencyNode)child;

                String localModuleName = projectComponentNode.getProjectName();
                // A project dependency without a name gets neither a node nor an edge.
                if (localModuleName != null) {
                    GradleUmlNode childNode = modelData.getModuleNodes().get(localModuleName);
                    // The node is registered before recursing, so a cycle back to this project
                    // finds it in the map and stops; the subtree is walked only the first time the
                    // project is seen.
                    if (childNode == null) {
                        GradleElement childElement = new GradleProjectDependencyElement(getProject(), localModuleName);
                        childNode = new GradleUmlNode(childElement, getProvider());
                        modelData.addNode(childNode);
                        modelData.getModuleNodes().put(localModuleName, childNode);
                        modelData.getReferenceNodes().put(projectComponentNode.getId(), childNode);
                        addNodesRecursively(modelData, childNode, projectComponentNode.getDependencies());
                    }
                    modelData.addEdge(node, childNode);
                }
            }
            else if (child instanceof ArtifactDependencyNode) {
                ArtifactDependencyNode artifactComponentNode = (ArtifactDependencyNode)child;
                GradleArtifact artifact = new GradleArtifact(artifactComponentNode.getGroup(),
                                                             artifactComponentNode.getModule(),
                                                             artifactComponentNode.getVersion());
                // The lookup by a new GradleArtifact relies on its equals and hashCode to find a
                // node created from the same coordinates.
                GradleUmlNode childNode = modelData.getArtifactNodes().get(artifact);
                if (childNode == null) {
                    GradleElement childElement = new GradleLibraryDependencyElement(getProject(), artifact);
                    childNode = new GradleUmlNode(childElement, getProvider());
                    // Registered before recursion, for the same cycle-stopping reason as project
                    // nodes.
                    modelData.getArtifactNodes().put(artifact, childNode);
                    modelData.getReferenceNodes().put(artifactComponentNode.getId(), childNode);
                    modelData.addNode(childNode);
                    addNodesRecursively(modelData, childNode, artifactComponentNode.getDependencies());
                }
                modelData.addEdge(node, childNode);
            }
            else if (child instanceof FileCollectionDependencyNode) {
                FileCollectionDependencyNode fileCollectionDependencyNode = (FileCollectionDependencyNode)child;
                GradleElement childElement =
                    new GradleFileDependencyElement(getProject(), String.valueOf(fileCollectionDependencyNode.getId()),
                                                    fileCollectionDependencyNode.getDisplayName(), fileCollectionDependencyNode.getPath());
                // File collections are not looked up first. Each occurrence gets its own node, and
                // a repeated id overwrites the earlier reference entry.
                GradleUmlNode childNode = new GradleUmlNode(childElement, getProvider());
                modelData.getReferenceNodes().put(fileCollectionDependencyNode.getId(), childNode);
                modelData.addNode(childNode);
                modelData.addEdge(node, childNode);
            }
            else if (child instanceof ReferenceNode) {
                ReferenceNode referenceNode = (ReferenceNode)child;
                // A reference resolves only to a node created earlier in this walk, so the report
                // must list the full node before any reference to it. Unresolved ids are logged at
                // debug level and get no edge.
                GradleUmlNode childNode = modelData.getReferenceNodes().get(referenceNode.getId());
                if (childNode != null) {
                    modelData.addEdge(node, childNode);
                }
                else {
                    LOG.debug("Unable to find reference from Gradle dependency report", referenceNode.getId());
                }
            }
            else if (child instanceof UnknownDependencyNode) {
                UnknownDependencyNode unknownDependencyNode = (UnknownDependencyNode)child;
                // Unresolved entries are leaves in this graph: the walk does not descend into
                // them.
                String coordinates = unknownDependencyNode.getDisplayName();
                GradleUmlNode childNode = modelData.getUnresolvedNodes().get(coordinates);
                if (childNode == null) {
                    GradleElement childElement = new GradleUnresolvedElement(getProject(), coordinates);
                    childNode = new GradleUmlNode(childElement, getProvider());
                    modelData.getUnresolvedNodes().put(coordinates, childNode);
                    modelData.getReferenceNodes().put(unknownDependencyNode.getId(), childNode);
                    modelData.addNode(childNode);
                }
                modelData.addEdge(node, childNode);
            }
        }
    }

    /**
     * Decides whether a configuration's tree enters the graph, and a null scope always passes. For
     * example, "runtimeClasspath" passes under ALL and RUNTIME_CLASSPATH, and under STANDARD if
     * isStandardConfiguration accepts it. A name outside the switch, such as
     * "annotationProcessor", passes only under ALL, or STANDARD when accepted, never under a
     * single-configuration level.
     */
    private static boolean suite(@Nullable String configurationName, VisibilityLevel visibility) {
        if (visibility == ALL || configurationName == null) return true;
        if (visibility == STANDARD) return isStandardConfiguration(configurationName);
        switch (configurationName) {
            case "compileOnly":
                return visibility == COMPILE_ONLY;
            case "compileClasspath":
                return visibility == COMPILE_CLASSPATH;
            case "runtimeClasspath":
                return visibility == RUNTIME_CLASSPATH;
            case "testCompileOnly":
                return visibility == TEST_COMPILE_ONLY;
            case "testCompileClasspath":
                return visibility == TEST_COMPILE_CLASSPATH;
            case "testRuntimeClasspath":
                return visibility == TEST_RUNTIME_CLASSPATH;
            default:
                return false;
        }
    }

    /**
     * Builds the list literal assigned to the report task's configurations property. STANDARD
     * quotes each name, so names a and b give ['a','b']; TEST_COMPILE_CLASSPATH gives
     * ['testCompileClasspath']; ALL and any other level give []. It matches by level name, whereas
     * suite compares the level constants themselves.
     */
    private static String toConfigurationFilter(VisibilityLevel visibility) {
        if (visibility == ALL) return "[]";
        if (visibility == STANDARD) return GradleJavaConfigurations.asList()
            .stream().map(s -> '\'' + s + '\'').collect(Collectors.joining(",", "[", "]"));

        switch (visibility.getName()) {
            case "compileOnly":
            case "compileClasspath":
            case "runtimeClasspath":
            case "testCompileOnly":
            case "testCompileClasspath":
            case "testRuntimeClasspath":
                return "['" + visibility.getName() + "']";
            default:
                return "[]";
        }
    }

    @NotNull
    @Override
    public ModificationTracker getModificationTracker() {
        return myModificationTracker;
    }

    @Override
    public void dispose() {
        // Disconnecting stops import events from scheduling refreshes, and myDisposed turns any
        // pending updatePresentation into a no-op.
        myConnection.disconnect();
        myDisposed = true;
    }

    private static void logPromiseErrors(Throwable t) {
        // Cancellation is expected whenever a newer collection supersedes an older one, so only
        // other errors are logged.
        if (!(t instanceof ProcessCanceledException || t instanceof CancellationException)) {
            LOG.error("Unable to refresh Gradle diagram model async", t);
        }
    }

    /**
     * Selects only the PerformInBackgroundOption passed to the Gradle task.
     */
    private enum BackgroundExecutionMode {
        IN_BACKGROUND_ASYNC, START_IN_FOREGROUND_ASYNC
    }

    /**
     * Immutable snapshot of the diagram options taken when a refresh is requested; the
     * selected-node list is held as the builder returned it.
     */
    private static class ViewOptions {
        public final VisibilityLevel myVisibility;
        public final boolean myPathToRoot;
        public final boolean mySelectionMode;
        public final List<DiagramNode> mySelectedNodes;

        private ViewOptions(VisibilityLevel visibility, boolean pathToRoot, boolean selectionMode, List<DiagramNode> selectedNodes) {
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
     * Working graph for one build. buildModel and addNodesRecursively fill it, and the path and
     * selection helpers prune it through DiagramDataView. updateModel then copies only its
     * configurations, nodes and edges into the model. The four maps are lookup indexes for sharing
     * nodes and resolving references during the walk.
     */
    private static class ModelData implements DiagramDataView<GradleElement> {
        private final List<DiagramNode<GradleElement>> myNodes = new ArrayList<>();
        private final List<DiagramEdge<GradleElement>> myEdges = new ArrayList<>();
        private final Project myProject;
        private final GradleUmlNode myRoot;
        private final DependencyScopeNode[] myConfigurations;
        private final Map<GradleArtifact, GradleUmlNode> myArtifactNodes = new HashMap<>();
        private final Map<String, GradleUmlNode> myModuleNodes = new HashMap<>();
        private final Map<Long, GradleUmlNode> myReferenceNodes = new HashMap<>();
        private final Map<String, GradleUmlNode> myUnresolvedNodes = new HashMap<>();

        private ModelData(Project project, GradleUmlNode root, DependencyScopeNode[] configurations) {
            myProject = project;
            myRoot = root;
            myConfigurations = configurations;
        }

        public GradleUmlNode getRoot() {
            return myRoot;
        }

        public DependencyScopeNode[] getConfigurations() {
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
        public Project getProject() {
            return myProject;
        }

        @Override
        @NotNull
        public Collection<DiagramNode<GradleElement>> getNodes() {
            return myNodes;
        }

        @Override
        @NotNull
        public Collection<DiagramEdge<GradleElement>> getEdges() {
            return myEdges;
        }

        /**
         * No duplicate check here; callers consult the maps first where sharing is wanted.
         */
        public void addNode(@NotNull GradleUmlNode node) {
            myNodes.add(node);
        }

        /**
         * Always appends a new edge, even for a pair that is already linked.
         */
        public void addEdge(@NotNull GradleUmlNode node, @NotNull GradleUmlNode childNode) {
            myEdges.add(new GradleUmlEdge(node, childNode));
        }
    }
}
