/*
 * Opens a text range of a file in its own grid editor. open copies the range's current text into
 * an in-memory file with the same name and type, and tags that file with the Fragment. accept
 * claims only files that carry the tag. createEditor builds a CSV or SQL hook-up on the source
 * file's document and range, so the grid works on the original text rather than on the copy.
 */
package com.intellij.database.editor;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.datagrid.CsvDocumentDataHookUp;
import com.intellij.database.datagrid.DocumentDataHookUp;
import com.intellij.database.datagrid.SqlDocumentDataHookUp;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.testFramework.LightVirtualFile;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Opens a part of a file's text as a table: CSV records in a format, or the rows of SQL INSERT statements; the grid's
 * edits are written back into that part of the file.
 */
public class FragmentTableFileEditorProvider implements FileEditorProvider {
  /**
   * open sets this on the in-memory file, and accept and createEditor read it back; a file without
   * it is never handled here.
   */
  private static final Key<Fragment> FRAGMENT_KEY = Key.create("FragmentTableFileEditorProvider.FRAGMENT");

  /** The file and the part of its text that a fragment's editor shows, read by a format or as SQL of a dialect. */
  private record Fragment(@NotNull VirtualFile file, @NotNull TextRange range, @Nullable CsvFormat format, @Nullable SqlLanguageDialect dialect) {
  }

  /**
   * Each overload sets exactly one of format and dialect, and createEditor uses that choice to
   * read the range as CSV or as SQL.
   */
  public static void openFragmentEditor(@NotNull Project project, @NotNull VirtualFile file, @NotNull TextRange range, @NotNull CsvFormat format) {
    open(project, new Fragment(file, range, format, null));
  }

  public static void openFragmentEditor(@NotNull Project project, @NotNull VirtualFile file, @NotNull TextRange range,
                                        @NotNull SqlLanguageDialect dialect) {
    open(project, new Fragment(file, range, null, dialect));
  }

  private static void open(@NotNull Project project, @NotNull Fragment fragment) {
    // Throws NullPointerException when the source file has no document.
    Document document = Objects.requireNonNull(FileDocumentManager.getInstance().getDocument(fragment.file()));
    // The copy is a snapshot of the range's text at this moment.
    LightVirtualFile file = new LightVirtualFile(fragment.file().getName(), fragment.file().getFileType(),
                                                 fragment.range().subSequence(document.getCharsSequence()));
    file.putUserData(FRAGMENT_KEY, fragment);
    FileEditorManager.getInstance(project).openFile(file, true);
  }

  @Override
  public boolean accept(@NotNull Project project, @NotNull VirtualFile file) {
    return file.getUserData(FRAGMENT_KEY) != null;
  }

  @Override
  public @NotNull FileEditor createEditor(@NotNull Project project, @NotNull VirtualFile file) {
    Fragment fragment = Objects.requireNonNull(file.getUserData(FRAGMENT_KEY));
    // The hook-up is built on the source file's document, not on the copy, so the grid's edits
    // land in the original text inside the range.
    Document document = Objects.requireNonNull(FileDocumentManager.getInstance().getDocument(fragment.file()));
    DocumentDataHookUp hookUp = fragment.format() != null
                                ? new CsvDocumentDataHookUp(project, fragment.format(), document, fragment.range())
                                : new SqlDocumentDataHookUp(project, Objects.requireNonNull(fragment.dialect()), document, fragment.range());
    return new CsvTableFileEditor(project, file, hookUp);
  }

  @Override
  public @NotNull String getEditorTypeId() {
    return "fragment-data-editor";
  }
}
