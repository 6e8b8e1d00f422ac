/*
 * Tracks, for each server run configuration, which artifacts are currently deployed in their built
 * state. A deployment status change adds an artifact to a server's set or drops it. A compilation
 * drops every compiled artifact, so callers learn which servers now hold stale copies. State lives
 * in a lazily built map keyed by each run configuration that is a CommonStrategy. A rebuild keeps
 * each remaining server's set and drops servers no longer in the run manager.
 */
package com.intellij.javaee.view;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentStatus;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.impl.compiler.ArtifactCompileScope;
import com.intellij.util.Consumer;
import com.intellij.util.SmartList;

import gnu.trove.THashMap;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ArtifactSyncTracker {
  private final Project myProject;
  /**
   * Null until first use; rebuilds replace it as a whole, and findOrCreateServerSync is the only
   * place that adds a single entry to it.
   */
  private Map<CommonStrategy, ServerSync> myServerToSync;

  ArtifactSyncTracker(@NotNull Project project) {
    myProject = project;
  }

  /**
   * Returns the cached map unless it is missing or a rebuild is forced. A rebuild walks the
   * current run configurations, carries each surviving server's ServerSync over and starts new
   * servers empty.
   */
  private Map<CommonStrategy, ServerSync> getServerToSync(boolean forceUpdate) {
    Map<CommonStrategy, ServerSync> oldServerToSync = myServerToSync;
    if (oldServerToSync != null && !forceUpdate) {
      return oldServerToSync;
    }
    Map<CommonStrategy, ServerSync> result = new THashMap<CommonStrategy, ServerSync>();
    processServers(server -> {
      ServerSync sync = result.put(
        server,
        oldServerToSync != null && oldServerToSync.containsKey(server) ? oldServerToSync.get(server) : new ServerSync()
      );
    });
    myServerToSync = result;
    return result;
  }

  /**
   * Removes every compiled artifact from each server's synced set and returns the servers where
   * something was actually removed. A server synced with {A, B} keeps {B} after A is compiled and
   * is returned; a server synced with {B} only is not. A null or empty scope returns an empty list
   * and changes no state.
   */
  List<CommonStrategy> updateNotSyncedServers(CompileContext compileContext) {
    Artifact[] compiledArtifacts = ArtifactCompileScope.getArtifacts(compileContext.getCompileScope());
    if (compiledArtifacts == null || compiledArtifacts.length == 0) {
      return Collections.emptyList();
    }
    List<Artifact> compiledArtifactsList = Arrays.asList(compiledArtifacts);
    List<CommonStrategy> notSyncedServers = new SmartList<>();
    processServers(server -> {
      if (findOrCreateServerSync(server).markArtifactsUnsynced(compiledArtifactsList)) {
        notSyncedServers.add(server);
      }
    });
    return notSyncedServers;
  }

  /**
   * Forces a rebuild so that servers added to or removed from the run manager show up in the map.
   */
  void updateServersList() {
    getServerToSync(true);
  }

  boolean isArtifactSynced(@NotNull CommonStrategy server, @Nullable Artifact artifact) {
    return findOrCreateServerSync(server).isArtifactSynced(artifact);
  }

  void updateDeploymentSync(@NotNull CommonStrategy server, DeploymentModel model, DeploymentStatus newStatus) {
    Artifact artifact = model.getArtifact();
    if (artifact == null) {
      return;
    }
    // A DEPLOYED status adds the artifact; any other status removes it from the synced set.
    if (newStatus == DeploymentStatus.DEPLOYED) {
      findOrCreateServerSync(server).markArtifactSynced(artifact);
    }
    else {
      findOrCreateServerSync(server).markArtifactsUnsynced(Collections.singletonList(artifact));
    }

  }

  @NotNull
  private ServerSync findOrCreateServerSync(@NotNull CommonStrategy server) {
    Map<CommonStrategy, ServerSync> serverToSync = getServerToSync(false);
    if (serverToSync.containsKey(server)) {
      return serverToSync.get(server);
    }
    // the cached server list may be stale, rebuild it before adding a new entry
    serverToSync = getServerToSync(true);
    if (serverToSync.containsKey(server)) {
      return serverToSync.get(server);
    }
    // Reached for a server that is not among the current run configurations; the next forced
    // rebuild drops this entry.
    ServerSync result = new ServerSync();
    serverToSync.put(server, result);
    return result;
  }

  private void processServers(Consumer<CommonStrategy> consumer) {
    for (RunnerAndConfigurationSettings configuration : RunManager.getInstance(myProject).getAllSettings()) {
      if (configuration.getConfiguration() instanceof CommonStrategy) {
        consumer.consume((CommonStrategy) configuration.getConfiguration());
      }
    }
  }

  private static class ServerSync {
    private final Set<Artifact> mySyncedArtifacts = new HashSet<>();

    boolean markArtifactsUnsynced(Collection<Artifact> unsyncedArtifacts) {
      // removeAll returns true only if at least one given artifact was in the set, which is what
      // marks the server as not synced.
      return mySyncedArtifacts.removeAll(unsyncedArtifacts);
    }

    void markArtifactSynced(Artifact syncedArtifact) {
      mySyncedArtifacts.add(syncedArtifact);
    }

    boolean isArtifactSynced(Artifact artifact) {
      return mySyncedArtifacts.contains(artifact);
    }
  }
}
