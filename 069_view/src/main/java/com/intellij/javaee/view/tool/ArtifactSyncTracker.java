/*
 * Tracks, for each server run configuration in the project, which artifacts are deployed and
 * current. A compilation that finishes without abort or errors removes the compiled artifacts from
 * every server's synced set and then notifies the one registered listener. A DEPLOYED status puts
 * the artifact back into that server's set. The server-to-state map is built lazily from the run
 * configurations and reused until a forced rebuild, which keeps the existing state of servers
 * still present.
 */
package com.intellij.javaee.view.tool;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentStatus;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.openapi.compiler.CompilationStatusListener;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompilerTopics;
import com.intellij.openapi.components.BaseComponent;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.impl.compiler.ArtifactCompileScope;
import com.intellij.util.messages.MessageBusConnection;

import gnu.trove.THashMap;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ArtifactSyncTracker implements BaseComponent {
  private final Project myProject;
  private ArtifactSyncTrackerListener myListener;

  private Map<CommonModel, ServerSync> myServerToSync;

  public ArtifactSyncTracker(@NotNull Project project) {
    myProject = project;

    // Subscription happens in the constructor, so tracking starts as soon as the component is
    // created; aborted compilations and those with any error leave sync state untouched.
    MessageBusConnection connection = myProject.getMessageBus().connect();
    connection.subscribe(CompilerTopics.COMPILATION_STATUS, new CompilationStatusListener() {
      @Override
      public void compilationFinished(boolean aborted, int errors, int warnings, @NotNull CompileContext compileContext) {
        if (!aborted && errors == 0) {
          onCompilationSuccess(compileContext);
        }
      }
    });
  }

  /**
   * Returns the cached map unless it is still null or forceUpdate is set. A rebuild keeps the
   * existing ServerSync of each server still configured and drops servers that are gone: old map
   * {A, B} with run configurations now A and C gives A (same object, synced set kept) and C (new,
   * empty).
   */
  public Map<CommonModel, ServerSync> getServerToSync(boolean forceUpdate) {
    final Map<CommonModel, ServerSync> oldServerToSync = myServerToSync;
    if (oldServerToSync != null && !forceUpdate) {
      return oldServerToSync;
    }

    final Map<CommonModel, ServerSync> result = new THashMap<CommonModel, ServerSync>();
    new ServersIterator(){
      @Override
      protected void processServer(CommonModel server) {
        result.put(server, oldServerToSync != null && oldServerToSync.containsKey(server)
                           ? oldServerToSync.get(server)
                           : new ServerSync());
      }
    }.iterateServers();

    myServerToSync = result;
    return result;
  }

  public void setListener(ArtifactSyncTrackerListener listener) {
    myListener = listener;
  }

  /**
   * A null array means the compile scope named no artifacts, so nothing is cleared and the
   * listener is not called.
   */
  private void onCompilationSuccess(CompileContext compileContext) {
    final Artifact[] compiledArtifacts = ArtifactCompileScope.getArtifacts(compileContext.getCompileScope());
    if (compiledArtifacts == null) return;

    final List<Artifact> compiledArtifactsList = Arrays.asList(compiledArtifacts);
    // Every configured server loses the sync mark for the compiled artifacts, whether or not it
    // actually had them deployed.
    new ServersIterator() {
      @Override
      protected void processServer(CommonModel server) {
        final ServerSync serverSync = findOrCreateServerSync(server);
        serverSync.markArtifactsUnsynced(compiledArtifactsList);
      }
    }.iterateServers();
    
    // The listener is called once, after all servers have been updated.
    if (myListener != null) {
      myListener.artifactsUnsynced();
    }
  }

  public void updateServersList() {
    getServerToSync(true);
  }

  /**
   * An unknown server gets a fresh empty ServerSync, so the answer is false.
   */
  public boolean isArtifactSynced(CommonStrategy server, Artifact artifact) {
    final ServerSync serverSync = findOrCreateServerSync(server);
    return serverSync.isArtifactSynced(artifact);
  }

  public void updateDeploymentSync(CommonStrategy server, DeploymentModel model, DeploymentStatus newStatus) {
    final Artifact artifact = model.getArtifact();
    if (artifact != null) {
      updateArtifactSync(server, artifact, newStatus);
    }
  }

  /**
   * Only DEPLOYED marks an artifact synced; other statuses leave the set as it is, so an artifact
   * stays synced until the next successful compilation that includes it.
   */
  private void updateArtifactSync(CommonStrategy server, Artifact artifact, DeploymentStatus newStatus) {
    if (newStatus == DeploymentStatus.DEPLOYED) {
      final ServerSync serverSync = findOrCreateServerSync(server);
      serverSync.markArtifactSynced(artifact);
    }
  }

  /**
   * Tries the cached map first, then rebuilds it to pick up newly added run configurations. If the
   * server is still missing, a new ServerSync is stored in the current map so later calls find it,
   * until the next forced rebuild drops it.
   */
  @NotNull
  private ServerSync findOrCreateServerSync(@NotNull CommonModel server) {
    Map<CommonModel, ServerSync> serverToSync = getServerToSync(false);
    if (serverToSync.containsKey(server)) {
      return serverToSync.get(server);
    }

    serverToSync = getServerToSync(true);
    if (serverToSync.containsKey(server)) {
      return serverToSync.get(server);
    }

    final ServerSync result = new ServerSync();
    serverToSync.put(server, result);
    return result;
  }

  /**
   * iterateServers walks all run configuration settings and passes each configuration that is a
   * CommonModel to processServer; other configurations are skipped.
   */
  private abstract class ServersIterator {
    public void iterateServers() {
      final RunManager runManager = RunManager.getInstance(myProject);
      for (RunnerAndConfigurationSettings configuration : runManager.getAllSettings()) {
        if (configuration.getConfiguration() instanceof CommonModel) {
          final CommonModel server = (CommonModel)configuration.getConfiguration();
          processServer(server);
        }
      }
    }

    protected abstract void processServer(CommonModel server);
  }

  /**
   * Per-server set of synced artifacts; membership relies on Artifact equals and hashCode.
   */
  private static class ServerSync {
    private final Set<Artifact> mySyncedArtifacts = new HashSet<Artifact>();

    public void markArtifactsUnsynced(Collection<Artifact> unsyncedArtifacts) {
      // Artifacts not in the set are ignored by removeAll.
      mySyncedArtifacts.removeAll(unsyncedArtifacts);
    }

    public void markArtifactSynced(Artifact syncedArtifact) {
      mySyncedArtifacts.add(syncedArtifact);
    }

    public boolean isArtifactSynced(Artifact artifact) {
      return mySyncedArtifacts.contains(artifact);
    }
  }
}
