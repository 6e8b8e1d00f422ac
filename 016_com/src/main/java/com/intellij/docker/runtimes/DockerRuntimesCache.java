/*
 * Keeps the runtime tree for one Docker connection: a containers group, an images group, compose
 * runtimes keyed by project name, and a runtime for each agent application keyed by its unique
 * name. refreshStructure treats the array it gets as the full current set of applications. It
 * reuses or creates a runtime per name, re-attaches each to the images group, a compose service or
 * the containers group, and drops names no longer present. Additions, status changes and deletions
 * are gathered in a delta, which is published on the application message bus only when it is
 * non-empty.
 */
package com.intellij.docker.runtimes;

import com.intellij.docker.DockerDeploymentConfiguration;
import com.intellij.docker.agent.DockerAgentApplication;
import com.intellij.docker.deploymentSource.DockerFileDeploymentSourceType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.remoteServer.runtime.deployment.DeploymentLogManager;
import com.intellij.remoteServer.runtime.deployment.DeploymentRuntime;
import com.intellij.remoteServer.runtime.deployment.DeploymentStatus;
import com.intellij.remoteServer.runtime.deployment.DeploymentTask;
import com.intellij.remoteServer.util.CloudApplicationRuntime;
import com.intellij.remoteServer.util.ServerRuntimeException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DockerRuntimesCache {

  private static final Logger LOG = Logger.getInstance(DockerRuntimesCache.class);

  private final DockerRuntimesManagerService.DockerRuntimesManager myManager;
  private final DockerRuntimeContext myRuntimeContext;
  private final DockerGroupRuntime myContainersGroup;
  private final DockerGroupRuntime myImagesGroup;
  /**
   * Compose runtimes created from deployment tasks, keyed by compose project name; entries leave
   * only through composeApplicationUndeployed.
   */
  private final Map<String, ComposeDeploymentRuntime> myComposeDeployments = new ConcurrentHashMap<>();
  /**
   * Compose projects found only through container labels, created on demand in findComposeService
   * and consulted after myComposeDeployments.
   */
  private final Map<String, ComposeExternalRuntime> myExternalComposeApps = new ConcurrentHashMap<>();
  /**
   * Entries are added and removed only in refreshStructure, so after each call it mirrors the
   * names passed there; runtimes from createRuntimeForExternalUse are not stored here.
   */
  private final Map<String, DockerApplicationRuntime> myApplicationId2Runtime = new HashMap<>();

  DockerRuntimesCache(@NotNull DockerRuntimesManagerService.DockerRuntimesManager manager,
                      @NotNull DockerRuntimeContext context) {
    myManager = manager;
    myRuntimeContext = context;
    myContainersGroup = new DockerGroupRuntime.ContainersGroup(myRuntimeContext);
    myImagesGroup = new DockerGroupRuntime.ImagesGroup(myRuntimeContext);
  }

  @NotNull
  public DockerDeploymentRuntime createDeploymentRuntime(@NotNull DeploymentTask<DockerDeploymentConfiguration> task,
                                                         @NotNull DeploymentLogManager logManager)
    throws ServerRuntimeException {
    // A build-only Dockerfile task produces an image and no container, so its runtime goes under
    // the images group; every other task goes under containers.
    boolean imageNotContainer = task.getSource().getType() instanceof DockerFileDeploymentSourceType &&
                                task.getConfiguration().isBuildOnly();
    DockerGroupRuntime parentGroup = imageNotContainer ? myImagesGroup : myContainersGroup;
    return new DockerDeploymentRuntime(myRuntimeContext, task, logManager, parentGroup);
  }

  @NotNull
  public ComposeDeploymentRuntime createComposeRuntime(@NotNull DeploymentTask<DockerDeploymentConfiguration> task,
                                                       @NotNull DeploymentLogManager logManager)
    throws ServerRuntimeException {
    // A task with an already known compose project name is merged into the existing runtime
    final ComposeDeploymentRuntime newRuntime = new ComposeDeploymentRuntime(this, task, logManager);
    // The project name is read from the freshly built runtime, so that object is built even when
    // an existing runtime for the same project absorbs the task instead.
    final String projectName = newRuntime.getComposeProjectName();
    final ComposeDeploymentRuntime existingRuntime = myComposeDeployments.get(projectName);
    if (existingRuntime != null) {
      existingRuntime.appendDeploymentTask(task);
      return existingRuntime;
    }
    else {
      myComposeDeployments.put(projectName, newRuntime);
      return newRuntime;
    }
  }

  /**
   * The runtime is not put into myApplicationId2Runtime, so refreshStructure neither reuses nor
   * deletes it.
   */
  public DockerApplicationRuntime createRuntimeForExternalUse(@NotNull DockerAgentApplication agentApp) {
    final String id = agentApp.getUniqueName();
    DockerApplicationRuntime result = newApplicationRuntime(id);
    result.setApplication(agentApp);
    return result;
  }

  @NotNull
  public List<CloudApplicationRuntime> refreshStructure(DockerAgentApplication @NotNull [] agentApps) {
    final DeltaImpl delta = new DeltaImpl();
    // Starts with every known id; each name found in agentApps is removed below, leaving only the
    // ids that disappeared.
    final Set<String> deletedIds = new HashSet<>(myApplicationId2Runtime.keySet());
    final List<DockerApplicationRuntime> newLeafs = new ArrayList<>(agentApps.length);
    for(DockerAgentApplication nextAgentApp : agentApps) {
      final String nextId = nextAgentApp.getUniqueName();
      deletedIds.remove(nextId);
      DockerApplicationRuntime nextRuntime = myApplicationId2Runtime.get(nextId);
      final DeploymentStatus nextStatusBefore;
      if (nextRuntime == null) {
        nextRuntime = newApplicationRuntime(nextId);
        myApplicationId2Runtime.put(nextId, nextRuntime);
        delta.markAdded(nextRuntime);
        // A new runtime has no earlier status, so only its internal change flag can also mark it
        // changed.
        nextStatusBefore = null;
      }
      else {
        nextStatusBefore = nextRuntime.getStatus();
      }
      // A change flagged by the runtime itself counts first; the before/after status comparison
      // below is only a fallback for runtimes that already existed.
      boolean changedStatus = nextRuntime.checkAndClearInternalChangeStatus();
      mapAgentApplication(nextRuntime, nextAgentApp);
      if (!changedStatus && nextStatusBefore != null) {
        DeploymentStatus statusAfter = nextRuntime.getStatus();
        // Example: a status that differs before and after mapping marks the runtime changed, while
        // a null status after mapping never does.
        changedStatus = statusAfter != null && !nextStatusBefore.equals(statusAfter);
      }
      if (changedStatus) {
        delta.markChanged(nextRuntime);
      }
      newLeafs.add(nextRuntime);
    }

    // Insertion-ordered, so the two groups come first, then each ancestor in the order it is first
    // met while walking up from the leaves.
    final LinkedHashSet<DockerApplicationRuntime> parents = new LinkedHashSet<>();
    parents.add(myContainersGroup);
    parents.add(myImagesGroup);
    for (DockerApplicationRuntime nextLeaf : newLeafs) {
      DeploymentRuntime parent = nextLeaf.getParent();
      // The walk ends at the first parent that is not a DockerApplicationRuntime, including a null
      // parent.
      while(parent instanceof DockerApplicationRuntime) {
        boolean unknownParent = parents.add((DockerApplicationRuntime) parent);
        // Already in the set means either the chain above it was walked for an earlier leaf or it
        // is one of the two groups, so the walk stops.
        if (!unknownParent) {
          break;
        }
        parent = parent.getParent();
      }
    }

    // Parents precede leaves in the result; deleted runtimes never appear here because their names
    // were not in agentApps.
    final List<CloudApplicationRuntime> result = new ArrayList<>(newLeafs.size() + parents.size());
    result.addAll(parents);
    result.addAll(newLeafs);

    for (String next : deletedIds) {
      final DockerApplicationRuntime nextRuntime = myApplicationId2Runtime.remove(next);
      assert nextRuntime != null : "for removed id: " + next;
      // The runtime is detached from its parent before it is reported as deleted.
      nextRuntime.setParent(null);
      delta.markDeleted(nextRuntime);
    }

    // Listeners hear only about real additions, changes or deletions; the structure list is
    // returned either way.
    if (!delta.isEmpty()) {
      fireRuntimesRefreshed(delta);
    }
    return result;
  }

  @NotNull
  DockerRuntimeContext getRuntimeContext() {
    return myRuntimeContext;
  }

  /**
   * Runs on every refresh, for reused runtimes too. With no container id the runtime goes under
   * the images group; with compose labels it is added to that service; otherwise it goes under the
   * containers group.
   */
  private void mapAgentApplication(@NotNull DockerApplicationRuntime runtime, @NotNull DockerAgentApplication agentApp) {
    runtime.setApplication(agentApp);
    final String containerId = agentApp.getContainerId();
    if (containerId == null) {
      runtime.setParent(myImagesGroup);
    }
    else {
      ComposeServiceRuntime composeService = findComposeService(agentApp);
      if (composeService != null) {
        composeService.addContainer(runtime);
      }
      else {
        runtime.setParent(myContainersGroup);
      }
    }
  }

  void composeApplicationUndeployed(@NotNull ComposeDeploymentRuntime undeployed) {
    myComposeDeployments.remove(undeployed.getComposeProjectName());
  }

  @Nullable
  private ComposeServiceRuntime findComposeService(@NotNull DockerAgentApplication agentApp) {
    Map<String, String> containerLabels = agentApp.getContainerLabels();
    // No labels at all, or a missing service or project label below, means the container is not
    // treated as part of a compose project.
    if (containerLabels == null) return null;

    String composeService = containerLabels.get("com.docker.compose.service");
    String composeProject = containerLabels.get("com.docker.compose.project");
    if (composeProject == null || composeService == null) return null;

    ComposeApplicationRuntime composeRuntime = findComposeApplicationRuntime(composeProject);
    if (composeRuntime == null) {
      // An unknown project gets an external runtime, so containers started outside the IDE are
      // still grouped by their compose project.
      composeRuntime = myExternalComposeApps.computeIfAbsent(composeProject, this::newComposeExternalApplicationRuntime);
    }

    return composeRuntime.findOrCreateService(composeService);
  }

  @Nullable
  ComposeApplicationRuntime findComposeApplicationRuntime(@NotNull String composeProject) {
    // A deployment-created runtime takes precedence over an external one with the same project
    // name.
    return Optional.<ComposeApplicationRuntime>ofNullable(myComposeDeployments.get(composeProject))
      .orElseGet(() -> myExternalComposeApps.get(composeProject));
  }

  @NotNull
  private DockerApplicationRuntime newApplicationRuntime(String uniqueName) {
    return new DockerApplicationRuntime(myRuntimeContext, uniqueName, null);
  }

  @NotNull
  private ComposeExternalRuntime newComposeExternalApplicationRuntime(String composeProject) {
    return new ComposeExternalRuntime(myRuntimeContext, composeProject);
  }

  @Override
  public String toString() {
    // Identity hash in hex tells cache instances apart in the debug log.
    return "DockerRuntimeCache@" + Integer.toHexString(System.identityHashCode(this));
  }

  private void fireRuntimesRefreshed(@NotNull DeltaImpl delta) {
    if (LOG.isDebugEnabled()) {
      LOG.debug("refreshed: " + this + ": " + delta.toLogString());
    }
    // A sync publisher calls the subscribed listeners on the calling thread before returning.
    syncPublisher().runtimesRefreshed(myManager, delta);
  }

  private static DockerRuntimesManagerService.DockerRuntimesListener syncPublisher() {
    return ApplicationManager.getApplication().getMessageBus()
      .syncPublisher(DockerRuntimesManagerService.DOCKER_RUNTIMES_MANAGER_TOPIC);
  }

  /**
   * Collects the changes of a single refresh; its getters return read-only views of the live
   * lists, not copies.
   */
  private static class DeltaImpl implements DockerRuntimesManagerService.DockerRuntimesListener.Delta {

    private final List<DockerApplicationRuntime> myNew = new LinkedList<>();
    private final List<DockerApplicationRuntime> myDeleted = new LinkedList<>();
    private final List<DockerApplicationRuntime> myStatusChanged = new LinkedList<>();

    public boolean isEmpty() {
      return myDeleted.isEmpty() && myNew.isEmpty() && myStatusChanged.isEmpty();
    }

    @Override
    @NotNull
    public List<DockerApplicationRuntime> getNewRuntimes() {
      return Collections.unmodifiableList(myNew);
    }

    @Override
    @NotNull
    public List<DockerApplicationRuntime> getDeleted() {
      return Collections.unmodifiableList(myDeleted);
    }

    @Override
    @NotNull
    public List<DockerApplicationRuntime> getStatusChanged() {
      return Collections.unmodifiableList(myStatusChanged);
    }

    void markAdded(@NotNull DockerApplicationRuntime newRuntime) {
      myNew.add(newRuntime);
    }

    void markDeleted(@NotNull DockerApplicationRuntime deletedRuntime) {
      myDeleted.add(deletedRuntime);
    }

    /**
     * A new runtime whose internal flag was set lands both here and in the new list during the
     * same refresh.
     */
    void markChanged(@NotNull DockerApplicationRuntime startedOrStopped) {
      myStatusChanged.add(startedOrStopped);
    }

    String toLogString() {  //for the debug purposes
      return "\n deleted [" + myDeleted.size() +
             "]: " + myDeleted + ", \n added [" + myNew.size() +
             "]: " + myNew + ", \n changed [" + myStatusChanged.size() +
             "]: " + myStatusChanged;
    }
  }
}
