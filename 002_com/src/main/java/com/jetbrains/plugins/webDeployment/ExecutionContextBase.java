package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.progress.ProgressIndicator;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What an operation of a task reaches on the server: the server, its files, the roots it touched (refreshed when the
 * task ends) and the task's progress.
 */
public interface ExecutionContextBase {
  void addAffectedRoot(@NotNull FileName fileName, boolean isServerSide);

  /** The file's parent is refreshed (the file itself where it has none). */
  default void addAffectedParentRoot(@NotNull FileName fileName, boolean isServerSide) {
    FileName parent = fileName.getParent();
    addAffectedRoot(parent != null ? parent : fileName, isServerSide);
  }

  @Nullable ProgressIndicator getProgressIndicator();

  FileObject findRemoteFile(@NotNull WebServerConfig.RemotePath remotePath, boolean refreshUpRecursively) throws FileSystemException;

  Deployable getServer();

  void scheduleForSelection(@NotNull WebServerConfig.RemotePath remotePath, @NotNull Object sender);

  DeploymentMode getDeploymentMode();
}
