package com.intellij.database.view;

import com.intellij.database.Dbms;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.SearchPath;
import com.intellij.database.util.DdlBuilder;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.components.JBScrollPane;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.DatabaseDataKeys.DATA_SOURCE_KEY;
import static com.intellij.database.DatabaseDataKeys.SEARCH_PATH_KEY;

/** What the database dialogs share: the builder of the statements that they show or run for an object. */
public final class DatabaseDialogsHelper {
  private DatabaseDialogsHelper() {
  }

  /** A builder set up for the element's dialect, code style and casing; a coloured one where the text is shown. */
  public static @NotNull DdlBuilder createDdlBuilder(@NotNull DbElement element, boolean colored) {
    return (colored ? new DdlBuilder.Colored() : new DdlBuilder()).configureFor(element);
  }

  /** Makes the field's text one of the language (its highlighting and completion follow it). */
  public static void setTextFieldLanguage(@NotNull EditorTextField field, @NotNull Language language) {
    field.setFileType(language.getAssociatedFileType());
  }

  /** A settings page's scroll pane: no border of its own, and a wheel step of a line. */
  public static void setupEnclosingScrollPane(@NotNull JBScrollPane scrollPane) {
    scrollPane.setBorder(null);
    scrollPane.getVerticalScrollBar().setUnitIncrement(16);
  }

  /** An editor area holding the text as a file of the language, whose names resolve in the data source and search path. */
  public static @NotNull EditorTextField createLanguageEditorArea(@NotNull Project project, @NotNull Language language,
                                                                  @Nullable DbDataSource dataSource, @Nullable SearchPath searchPath,
                                                                  @NotNull String text, boolean oneLineMode) {
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("fragment", language, text);
    file.putUserData(DATA_SOURCE_KEY, dataSource);
    file.putUserData(SEARCH_PATH_KEY, searchPath);
    return new EditorTextField(PsiDocumentManager.getInstance(project).getDocument(file), project,
                               language.getAssociatedFileType(), false, oneLineMode);
  }

  /** As above, in the language of the DBMS (its SQL dialect, the generic one where it has none). */
  public static @NotNull EditorTextField createLanguageEditorArea(@NotNull Project project, @NotNull Dbms dbms,
                                                                  @Nullable DbDataSource dataSource, @Nullable SearchPath searchPath,
                                                                  @NotNull String text, boolean oneLineMode) {
    return createLanguageEditorArea(project, DbSqlUtil.getLanguage(dbms), dataSource, searchPath, text, oneLineMode);
  }
}
