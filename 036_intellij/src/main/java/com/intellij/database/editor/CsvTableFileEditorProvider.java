package com.intellij.database.editor;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.csv.CsvFormatResolver;
import com.intellij.database.datagrid.CsvDocumentDataHookUp;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Opens a text file that was chosen to be edited as a table in its CSV format: the grid shows the file's records,
 * and its edits are written back into the file's text.
 */
public class CsvTableFileEditorProvider implements FileEditorProvider {
  private static final Key<CsvFormat> FORMAT_KEY = Key.create("CsvTableFileEditorProvider.FORMAT");

  /** Opens the file as a table in the format, which is kept as the file's format. */
  public static void openEditor(@NotNull Project project, @NotNull VirtualFile file, @NotNull CsvFormat format) {
    file.putUserData(FORMAT_KEY, format);
    CsvFormatResolver.setFormat(project, file, format);
    FileEditorManager.getInstance(project).openFile(file, true);
  }

  @Override
  public boolean accept(@NotNull Project project, @NotNull VirtualFile file) {
    return file.getUserData(FORMAT_KEY) != null && FileDocumentManager.getInstance().getDocument(file) != null;
  }

  @Override
  public @NotNull FileEditor createEditor(@NotNull Project project, @NotNull VirtualFile file) {
    Document document = Objects.requireNonNull(FileDocumentManager.getInstance().getDocument(file));
    CsvFormat format = Objects.requireNonNull(file.getUserData(FORMAT_KEY));
    return new CsvTableFileEditor(project, file, new CsvDocumentDataHookUp(project, format, document, null));
  }

  @Override
  public @NotNull String getEditorTypeId() {
    return "csv-data-editor";
  }
}
