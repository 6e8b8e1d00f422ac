/*
 * Handles a directory that is attached to an already open project: the directory is added as an
 * attached directory with undo support. The method returns true in every case, and a path that
 * cannot be found leaves the project unchanged.
 */
package com.intellij.database.ide;

import com.intellij.database.ide.actions.AttachDirectoryAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.projectImport.ProjectAttachProcessor;
import com.intellij.projectImport.ProjectOpenedCallback;

import java.nio.file.Path;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataGripProjectAttachProcessor extends ProjectAttachProcessor {
  @Override
  public boolean attachToProject(@NotNull Project project, @NotNull Path projectDir, @Nullable ProjectOpenedCallback callback) {
    // Refreshes the file system first so that a directory created on disk just before is still
    // found.
    VirtualFile virtualFile = LocalFileSystem.getInstance().refreshAndFindFileByPath(projectDir.toString());
    if (virtualFile == null) return true;

    AttachDirectoryAction.addDirectoriesWithUndo(project, Collections.singletonList(virtualFile));

    return true;
  }
}
