package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ThrowableComputable;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Base revisions of one project (named by its name and base path), keyed by local path and server id.
 */
public class DeploymentRevisionTrackerBase implements DeploymentRevisionTracker {
  /** Larger files get no base revision. */
  public static final int MAX_FILE_SIZE = 1024 * 1024;

  private final String myName;
  private final String myPath;
  private final Map<String, Revision> myRevisions = new HashMap<>();

  public DeploymentRevisionTrackerBase(@Nullable Project project, @NotNull String name, @NotNull String path) {
    myName = name;
    myPath = path;
  }

  private static String key(String localPath, Deployable server) {
    return server.getId() + "\n" + localPath;
  }

  @Override
  public synchronized @Nullable Revision getBaseRevision(@NotNull String localPath, @NotNull Deployable server) {
    return myRevisions.get(key(localPath, server));
  }

  @Override
  public void putBaseRevision(@NotNull String localPath,
                              @NotNull Deployable server,
                              @Nullable ThrowableComputable<Revision, IOException> revisionFactory) throws IOException {
    Revision revision = revisionFactory == null ? null : revisionFactory.compute();
    synchronized (this) {
      if (revision == null) {
        myRevisions.remove(key(localPath, server));
      }
      else {
        myRevisions.put(key(localPath, server), revision);
      }
    }
  }

  /** Nothing to close: the revisions are kept in memory for the session. */
  public synchronized void closeMap() {
  }

  /** Forgets every kept revision. */
  public synchronized void clearFiles() {
    myRevisions.clear();
  }

  @Override
  public String toString() {
    return "revisions of " + myName + " (" + myPath + ")";
  }
}
