/*
 * Accepts only database element files that are not marked as source, and opens each one as a
 * DatabaseTableFileEditor, passing itself along.
 */
package com.intellij.database.editor;

import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/** Opens a table's or a view's file as its data grid. */
public class DatabaseTableFileEditorProvider implements FileEditorProvider {
  @Override
  public boolean accept(@NotNull Project project, @NotNull VirtualFile file) {
    // Files marked as source are refused, as is any file of another class.
    return file instanceof DatabaseElementVirtualFileImpl dbFile && !dbFile.isSource();
  }

  @Override
  public @NotNull FileEditor createEditor(@NotNull Project project, @NotNull VirtualFile file) {
    return new DatabaseTableFileEditor(project, file, this);
  }

  @Override
  public @NotNull String getEditorTypeId() {
    return "database-table-editor";
  }
}
