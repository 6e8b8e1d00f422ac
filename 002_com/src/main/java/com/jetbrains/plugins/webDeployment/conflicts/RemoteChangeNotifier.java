/*
 * Records which local and remote items a deployment transfer touched, keeping their URI or URL
 * strings in a concurrent set owned by the project-level service. Static helpers compare a file
 * with a stored revision and store a file's content as the base revision for a server. The
 * ConcurrentHashMap key set lets callers on different threads add entries without locking.
 */
package com.jetbrains.plugins.webDeployment.conflicts;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.jetbrains.plugins.webDeployment.DeploymentRevisionTracker;
import com.jetbrains.plugins.webDeployment.ExecutionContext;
import com.jetbrains.plugins.webDeployment.FileTransferUtil;
import com.jetbrains.plugins.webDeployment.ProjectDeploymentRevisionTracker;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.intellij.openapi.vfs.VirtualFile;
import org.apache.commons.vfs2.FileObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tells the project which local files may differ from their remote copies: the local items a transfer wrote or read
 * are marked, for the editors' notifications to look up, and the remote file's revision is kept as the base of a
 * later merge.
 */
public class RemoteChangeNotifier {
  private final Project myProject;
  /**
   * Local items are added by their Commons VFS URI, remote items by their remote URI, and IDE
   * files by their VirtualFile URL, so one file may appear under different strings. Adding an
   * entry that is already present changes nothing.
   */
  private final Set<String> myUpdatedItems = ConcurrentHashMap.newKeySet();

  public RemoteChangeNotifier(@NotNull Project project) {
    myProject = project;
  }

  public static RemoteChangeNotifier getInstance(@NotNull Project project) {
    return project.getService(RemoteChangeNotifier.class);
  }

  public void updateNotificationsForLocalItem(@NotNull FileObject localItem, @NotNull ExecutionContext context) {
    myUpdatedItems.add(localItem.getName().getURI());
  }

  public void updateNotificationsForRemoteItem(@Nullable FileObject remoteItem, @NotNull PublishConfig config, @NotNull Deployable server) {
    // A null remote item records nothing.
    if (remoteItem != null) myUpdatedItems.add(remoteItem.getName().getURI());
  }

  public void updateNotifications(@NotNull VirtualFile localFile, @NotNull PublishConfig config, @NotNull Deployable server) {
    myUpdatedItems.add(localFile.getUrl());
  }

  /** Whether the file's content is the revision's. */
  public static boolean isFileEqualToRevision(@NotNull FileObject file, @NotNull DeploymentRevisionTracker.Revision revision,
                                              @NotNull ExecutionContext context) throws IOException {
    // The size is checked first, so a file whose length differs from the revision's (say 10 bytes
    // against 12) is rejected without downloading its content.
    return file.getContent().getSize() == revision.content.length &&
           Arrays.equals(FileTransferUtil.getContent(file, context.getProgressIndicator()), revision.content);
  }

  public static void createRevision(@NotNull Project project, @NotNull String localPath, byte @NotNull [] content, long timestamp,
                                    @NotNull Deployable server) throws IOException {
    // The revision is passed as a supplier that captures the given timestamp and byte array. When
    // it is built is up to the tracker.
    ProjectDeploymentRevisionTracker.getInstance(project)
      .putBaseRevision(localPath, server, () -> new DeploymentRevisionTracker.Revision(timestamp, content));
  }

  public static byte @NotNull [] getContent(@NotNull FileObject file, @Nullable ProgressIndicator pi, boolean isLocal) throws IOException {
    return FileTransferUtil.getContent(file, pi);
  }
}
