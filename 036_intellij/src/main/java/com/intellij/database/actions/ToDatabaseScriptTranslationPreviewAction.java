/*
 * Shows translated query text in a language-aware editor inside a dialog, and lets the user run
 * the edited text in the JDBC console found from the action event. The parent's hook,
 * handleTranslatedQueryText, builds the editor with createArea, which takes the search path and
 * data source from that console when one exists. The OK operation turns the editor's PSI file into
 * a run Info through getInfo and hands it to the console. If the dialog ends with OK, pending
 * changes from the event are then submitted.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcConsoleProvider;
import com.intellij.database.console.JdbcConsoleProvider.Info;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.run.actions.SubmitMutations;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.SearchPath;
import com.intellij.database.view.DatabaseDialogsHelper;
import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogBuilder;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilBase;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.ui.EditorTextField;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("ComponentNotRegistered")
public class ToDatabaseScriptTranslationPreviewAction extends ToDatabaseScriptTranslationAction {
  /**
   * Builds the run request for the whole edited file, or returns null when the file has no
   * document.
   */
  @Nullable
  private static Info getInfo(@NotNull PsiFile psiFile, @NotNull Editor editor) {
    Project project = psiFile.getProject();
    Document document = PsiDocumentManager.getInstance(project).getDocument(psiFile);
    // A null here makes the OK operation return early, so the dialog stays open and nothing runs.
    if (document == null) return null;

    ScriptModel<PsiElement> scriptModel = SqlPsiFacade.getInstance(project).createScriptModel(psiFile);
    // The same file is passed twice, the text-field editor is cast to EditorEx, and the execution
    // option is the settings default.
    return new Info(psiFile, psiFile, (EditorEx)editor, scriptModel, DatabaseSettings.getDefaultExecOption(), null);
  }

  /**
   * Creates the editor area showing the translated text in the given language.
   */
  @NotNull
  private static EditorTextField createArea(@NotNull AnActionEvent e,
                                            @NotNull Project project,
                                            @NotNull Language language,
                                            @NotNull String s) {
    JdbcConsole console = JdbcConsole.findConsole(e);
    SearchPath searchPath = console == null ? null : console.getSearchPath();
    // With no console found, both the search path and the data source stay null; otherwise the
    // data source is looked up by the console target's unique id.
    DbDataSource src = console == null ? null: DbPsiFacade.getInstance(project).findDataSource(console.getTarget().getUniqueId());
    return DatabaseDialogsHelper.createLanguageEditorArea(project, language, src, searchPath, s, false);
  }

  @Override
  void handleTranslatedQueryText(@NotNull AnActionEvent e,
                                 @NotNull Project project,
                                 @NotNull Language language,
                                 @NotNull String s) {
    EditorTextField area = createArea(e, project, language, s);
    JPanel pane = new JPanel(new BorderLayout());
    pane.add(area, BorderLayout.CENTER);

    DialogBuilder dlg = new DialogBuilder();
    dlg.setCenterPanel(pane);
    DialogBuilder.ActionDescriptor action = dlg.addOkAction();
    action.setText(DatabaseBundle.message("database.cli.integration.run.action"));
    // This operation replaces the default OK behaviour, so every early return below leaves the
    // dialog open.
    dlg.setOkOperation(() -> {
      JdbcConsole console = JdbcConsole.findConsole(e);
      if (console == null) return;
      Editor editor = area.getEditor();
      if (editor == null) return;
      PsiFile file = PsiUtilBase.getPsiFileInEditor(editor, project);
      if (file == null) return;
      Info info = getInfo(file, editor);
      if (info == null) return;

      JdbcConsoleProvider.doRunQueryInConsole(console, info);
      // The dialog closes only here, after the query has been handed to the console, and the OK
      // exit code makes showAndGet return true.
      dlg.getDialogWrapper().close(DialogWrapper.OK_EXIT_CODE);
    });
    dlg.setOkActionEnabled(true);
    dlg.addCancelAction();
    dlg.setTitle(DatabaseBundle.message("dialog.title.js.script.preview"));
    // showAndGet blocks until the dialog closes; Cancel returns false and skips submitting
    // changes.
    if (dlg.showAndGet()) {
      SubmitMutations.submitChangesIfExists(e);
    }
  }
}
