/*
 * Opens a file, or a selection in it, in a table editor. update and actionPerformed resolve the
 * same editor and file: the injected editor when there is one, and otherwise the file behind a
 * CSV-backed data grid. A SQL selection longer than one token opens as a fragment with its
 * dialect. Every other case first shows a CSV format dialog with a live preview. The chosen format
 * then opens either a full CSV table editor or a fragment editor over the selection or the whole
 * document.
 */
package com.intellij.database.actions;

import com.intellij.codeInsight.actions.BaseCodeInsightAction;
import com.intellij.codeInsight.actions.CodeInsightEditorAction;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.csv.CsvFileType;
import com.intellij.database.csv.CsvFormat;
import com.intellij.database.csv.CsvFormatResolver;
import com.intellij.database.csv.ui.CsvFormatsSelectionUI;
import com.intellij.database.csv.ui.FormatsListAndPreviewPanel;
import com.intellij.database.csv.ui.preview.CsvFormatPreview;
import com.intellij.database.csv.ui.preview.TableCsvFormatPreview;
import com.intellij.database.datagrid.CsvDocumentDataHookUp;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.DocumentDataHookUp;
import com.intellij.database.editor.CsvTableFileEditorProvider;
import com.intellij.database.editor.FragmentTableFileEditorProvider;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.util.EditorUtil;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogBuilder;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWithId;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ui.JBUI;

import java.util.Objects;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Opens the file contents (or the selected fragment) as a table.
 * A multi-token selection in SQL is opened as a fragment directly;
 * otherwise the CSV format selection dialog is shown first.
 */
public class EditAsTableAction extends DumbAwareAction {
  /**
   * Key under which DialogBuilder remembers the format dialog's size between openings.
   */
  private static final String CSV_FORMAT_DIALOG_DIMENSION_SERVICE_KEY = "editAsTableFormatDialogDimension";

  @Override
  public void beforeActionPerformedUpdate(@NotNull AnActionEvent e) {
    // Lets the code insight helper prepare the event before the default pre-update runs.
    CodeInsightEditorAction.beforeActionPerformedUpdate(e);
    super.beforeActionPerformedUpdate(e);
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    String place = e.getPlace();
    // The context toolbar uses the plain editor; other places prefer an injected editor, so a
    // selection inside injected SQL is checked in that language.
    Editor editor = "ContextToolbar".equals(place) ? e.getData(CommonDataKeys.EDITOR) : getEditor(e);
    VirtualFile fileFromEditor = editor == null ? null : FileDocumentManager.getInstance().getFile(editor.getDocument());
    VirtualFile file = fileFromEditor == null ? getFileFromDataGrid(e) : fileFromEditor;
    Project project = e.getProject();

    if (project == null || file == null) {
      // Restores the template text before hiding, since a previous update may have changed it.
      e.getPresentation().setText(getTemplatePresentation().getText());
      e.getPresentation().setEnabledAndVisible(false);
      return;
    }

    boolean visible;
    boolean editAsSql;
    if ("ContextToolbar".equals(place)) {
      // On the context toolbar, only CSV files show the action.
      visible = FileTypeManager.getInstance().isFileOfType(file, CsvFileType.INSTANCE);
      editAsSql = false;
    }
    else {
      Language language = LanguageUtil.getLanguageForPsi(project, file);
      TextRange selection = getSelection(editor);
      boolean oneTokenSelection = selection != null && isOneTokenSelection(editor, selection);
      editAsSql = selection != null && language instanceof SqlLanguageDialect;
      boolean isText = language != null && language.isKindOf(PlainTextLanguage.INSTANCE);
      // A selection inside a single SQL token, such as one string literal, is treated like plain
      // text and goes through the format dialog instead.
      if (editAsSql && oneTokenSelection) {
        editAsSql = false;
        isText = true;
      }
      // In the editor popup, the action appears only for multi-token SQL selections or plain text;
      // in any other place it is always visible.
      visible = editAsSql || isText || !"EditorPopup".equals(place);
    }
    // A grid-backed file gets the change-format text. Otherwise "..." is appended when a dialog
    // will follow, that is, when the selection will not open directly as SQL.
    String text = fileFromEditor == null
                  ? DatabaseBundle.message("action.FileEditor.ChangeFormat.text")
                  : getTemplatePresentation().getText() + (editAsSql ? "" : "...");
    e.getPresentation().setText(text);
    e.getPresentation().setEnabled(true);
    e.getPresentation().setVisible(visible);
  }

  public static int getPreviewCharacterCount() {
    // The preview length comes from the registry, 10000 characters by default.
    return Registry.intValue("database.csv.preview.char.count", 10000);
  }

  private static @Nullable VirtualFile getFileFromDataGrid(AnActionEvent e) {
    DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
    DocumentDataHookUp up = grid == null ? null : DataGridUtil.getDocumentDataHookUp(grid);
    // Only CSV-backed grids yield a file; other grid hookups give null.
    return up instanceof CsvDocumentDataHookUp ? FileDocumentManager.getInstance().getFile(up.getDocument()) : null;
  }

  private static @Nullable Editor getEditor(AnActionEvent e) {
    Project project = e.getProject();
    Editor editor = e.getData(CommonDataKeys.EDITOR);
    // Falls back to the host editor when no injected editor is found, or when the project or
    // editor is missing.
    return editor == null || project == null ? editor : ObjectUtils.chooseNotNull(BaseCodeInsightAction.getInjectedEditor(project, editor, false), editor);
  }

  private static boolean isOneTokenSelection(@NotNull Editor e, @NotNull TextRange r) {
    if (e.getProject() == null) return false;
    PsiFile file = PsiDocumentManager.getInstance(e.getProject()).getPsiFile(e.getDocument());
    if (file == null) return false;
    // Looks at the leaf at the middle of the selection: for a selection of 10 to 20, offset 15. If
    // that leaf's range contains the whole selection, it counts as one token.
    PsiElement elem = file.findElementAt(r.getStartOffset() + r.getLength() / 2);
    if (elem == null) return false;
    return elem.getTextRange().contains(r);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    String place = e.getPlace();
    // Finds the editor and file the same way update does, so the action behaves as the menu text
    // promised.
    Project project = e.getRequiredData(CommonDataKeys.PROJECT);
    Editor editor = "ContextToolbar".equals(place) ? e.getData(CommonDataKeys.EDITOR) : getEditor(e);
    VirtualFile fileFromEditor = editor == null ? null : FileDocumentManager.getInstance().getFile(editor.getDocument());
    VirtualFile file = fileFromEditor == null ? getFileFromDataGrid(e) : fileFromEditor;
    Document document = file == null ? null : FileDocumentManager.getInstance().getDocument(file);
    if (document == null) {
      return;
    }
    TextRange selection = getSelection(editor);
    if (selection != null) {
      Language language = LanguageUtil.getLanguageForPsi(project, file);
      // A multi-token SQL selection skips the format dialog and opens with the detected dialect.
      if (language instanceof SqlLanguageDialect && !isOneTokenSelection(editor, selection)) {
        FragmentTableFileEditorProvider.openFragmentEditor(project, file, selection, (SqlLanguageDialect)language);
        return;
      }
    }
    CsvFormat format = showDataFormatEditorDialog(project, file, document, selection);
    if (format != null) {
      // Opens the editor only after focus has settled following the dialog.
      IdeFocusManager.getInstance(project).doWhenFocusSettlesDown(() -> {
        // A full CSV editor needs no selection, a file with an id, and either a real file editor
        // or a grid source. Otherwise a fragment editor opens, covering 0 to the document length
        // when nothing is selected.
        if (selection == null && file instanceof VirtualFileWithId && (EditorUtil.isRealFileEditor(editor) || fileFromEditor == null)) {
          CsvTableFileEditorProvider.openEditor(project, file, format);
        }
        else {
          FragmentTableFileEditorProvider.openFragmentEditor(project, file, selection == null ? TextRange.from(0, document.getTextLength()) : selection, format);
        }
      });
    }
  }

  private static @Nullable TextRange getSelection(@Nullable Editor editor) {
    if (editor == null) return null;
    TextRange range = EditorUtil.getSelectionInAnyMode(editor);
    // With an empty selection in a Postgres SQL file, a caret on a #SQL_RAW_INPUT element selects
    // that whole element; every other empty selection gives null.
    if (range.isEmpty()) {
      if (editor.getProject() == null) return null;
      SqlFile file = ObjectUtils.tryCast(PsiDocumentManager.getInstance(editor.getProject()).getPsiFile(editor.getDocument()),
                                         SqlFile.class);
      if (file != null && file.getSqlLanguage().getDbms().isPostgres()) {
        PsiElement element = file.findElementAt(editor.getCaretModel().getOffset());
        IElementType type = element == null ? null : element.getNode().getElementType();
        return type != null && type.toString().equals("#SQL_RAW_INPUT") ? element.getTextRange() : null;
      }
      else {
        return null;
      }
    }
    else {
      return range.isEmpty() ? null : range;
    }
  }

  private @Nullable CsvFormat showDataFormatEditorDialog(@NotNull Project project,
                                                         @NotNull VirtualFile file,
                                                         @NotNull Document document,
                                                         @Nullable TextRange range) {
    // The disposable owns the form and the preview and is tied to the dialog below, so both go
    // away when the dialog closes.
    Disposable disposable = Disposer.newDisposable();
    // Without a selection, the preview gets only a prefix of the document (see getLimitedText).
    String text = range == null ? getLimitedText(document) : range.subSequence(document.getCharsSequence()).toString();
    CsvFormatsSelectionUI formatsForm = CsvFormatsSelectionUI.createDatabaseSettingsBackedForm(disposable);
    // The format is looked up from saved state, then from the file, then from the content, and
    // preselected in the list.
    CsvFormat format = CsvFormatResolver.getFormat(
      project, file, CsvFormatResolver.FormatGetter.STATE, CsvFormatResolver.FormatGetter.FILE, CsvFormatResolver.FormatGetter.CONTENT
    );
    formatsForm.select(format);
    // The preview starts with the preselected format; requireNonNull throws if the form ended up
    // with no selection.
    CsvFormatPreview preview = new TableCsvFormatPreview(project, Objects.requireNonNull(formatsForm.getSelectedFormat()), text, disposable);
    JPanel panel = new FormatsListAndPreviewPanel(formatsForm, preview);
    panel.setPreferredSize(JBUI.size(800, 600));
    // The title adds the fragment suffix only when a range is being edited.
    DialogBuilder dialog = new DialogBuilder(project)
      .title(DatabaseBundle.message("dialog.title.format", getTemplatePresentation().getText(), file.getName(), range == null ? "" : DatabaseBundle.message("dialog.title.format.fragment")))
      .centerPanel(panel)
      .dimensionKey(CSV_FORMAT_DIALOG_DIMENSION_SERVICE_KEY);
    dialog.setHelpId("edit.as.table.format.configuration.dialog");
    Disposer.register(dialog, disposable);
    // Returns the format selected when OK is pressed, or null on cancel, so the caller does
    // nothing.
    return dialog.showAndGet() ? formatsForm.getSelectedFormat() : null;
  }

  private static @NotNull String getLimitedText(@NotNull Document document) {
    // Example: a 25000-character document with the default limit gives its first 10000 characters;
    // a shorter document is returned whole.
    return document.getText().substring(0, Math.min(document.getTextLength(), getPreviewCharacterCount()));
  }
}
