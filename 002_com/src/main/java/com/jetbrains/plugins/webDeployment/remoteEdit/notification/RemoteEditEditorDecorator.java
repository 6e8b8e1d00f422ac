package com.jetbrains.plugins.webDeployment.remoteEdit.notification;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.EditorNotifications;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.remoteEdit.fs.RemoteEditedFilesUploadingService;
import com.jetbrains.plugins.webDeployment.remoteEdit.fs.RemoteVirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The bar over the editor of a server's file opened for editing: while its content differs from the server's, it says
 * so and offers to upload it.
 */
public class RemoteEditEditorDecorator extends EditorNotifications.Provider<EditorNotificationPanel> {
  private static final Key<EditorNotificationPanel> KEY = Key.create("WebDeployment.RemoteEdit");

  @Override
  public @NotNull Key<EditorNotificationPanel> getKey() {
    return KEY;
  }

  @Override
  public @Nullable EditorNotificationPanel createNotificationPanel(@NotNull VirtualFile file, @NotNull FileEditor fileEditor,
                                                                   @NotNull Project project) {
    if (!(file instanceof RemoteVirtualFile) || !((RemoteVirtualFile)file).isChanged()) return null;
    RemoteVirtualFile remoteFile = (RemoteVirtualFile)file;
    EditorNotificationPanel panel = new EditorNotificationPanel();
    panel.setText(WDBundle.message("remote.edit.content.not.uploaded", remoteFile.getPresentableName()));
    panel.createActionLabel(WDBundle.message("remote.edit.upload"),
                            () -> RemoteEditedFilesUploadingService.getInstance(project).queueUpload(remoteFile));
    return panel;
  }

  /** Updates the bars of the file's editors in every open project. */
  public static void updateDecorators(@NotNull RemoteVirtualFile file) {
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      if (FileEditorManager.getInstance(project).isFileOpen(file)) {
        EditorNotifications.getInstance(project).updateNotifications(file);
      }
    }
  }

  /** Updates the bars of the file's editors in the manager's project. */
  public static void updateDecorators(@NotNull FileEditorManager source, @NotNull RemoteVirtualFile file) {
    EditorNotifications.getInstance(source.getProject()).updateNotifications(file);
  }
}
