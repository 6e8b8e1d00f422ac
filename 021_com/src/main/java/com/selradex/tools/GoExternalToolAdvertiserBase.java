/*
 * Listens for virtual file system change events between start and stop, and leaves their handling
 * to subclasses through after. The message bus connection is made lazily, kept in a field, and
 * cleared on stop, so the listener can be started again later. isFromMyProject lets subclasses
 * ignore events for files outside this project's content.
 */
package com.selradex.tools;

import com.selradex.GoPluginDisposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.util.messages.MessageBusConnection;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoExternalToolAdvertiserBase implements GoExternalToolAdvertiser, BulkFileListener {
  @NotNull
  protected final Project myProject;
  @NotNull
  protected final ProjectRootManager myProjectRootManager;
  @Nullable
  private MessageBusConnection myVfsChangesConnection;

  public GoExternalToolAdvertiserBase(@NotNull Project project) {
    myProject = project;
    myProjectRootManager = ProjectRootManager.getInstance(myProject);
  }

  @Override
  public void start() {
    // Repeated start calls do nothing while a connection exists, so each event reaches after only
    // once.
    if (myVfsChangesConnection == null) {
      // The connection is parented to the plugin disposable, so it is released when that
      // disposable is disposed even if stop is never called.
      myVfsChangesConnection = myProject.getMessageBus().connect(GoPluginDisposable.getInstance(myProject));
      myVfsChangesConnection.subscribe(VirtualFileManager.VFS_CHANGES, this);
    }
  }

  @Override
  public void stop() {
    if (myVfsChangesConnection != null) {
      myVfsChangesConnection.disconnect();
      // Clearing the field lets a later start open a new connection.
      myVfsChangesConnection = null;
    }
  }

  @Override
  public abstract void after(@NotNull List<? extends VFileEvent> events);

  /**
   * True only for files under the project's content roots according to the file index.
   */
  protected boolean isFromMyProject(@NotNull VirtualFile file) {
    return myProjectRootManager.getFileIndex().isInContent(file);
  }
}
