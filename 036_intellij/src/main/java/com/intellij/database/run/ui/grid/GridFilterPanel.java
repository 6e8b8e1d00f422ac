/*
 * Shows a one-line filter editor as a header above a data grid. It edits the filter document owned
 * by the grid's filtering model, or a detached empty document when the grid has no model, with a
 * history icon on the left and a clear icon on the right. Enter runs ApplyAction, which applies
 * the grid filter when the text parses without errors and otherwise shows a warning balloon at the
 * caret. Escape sends focus back to the grid, and Alt+Down opens a popup of past filters whose
 * choice replaces the text and applies it. The editor and every listener here are tied to the
 * grid's lifetime, not the panel's.
 */
package com.intellij.database.run.ui.grid;

import com.intellij.codeInsight.lookup.LookupManager;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.GridFilteringModel;
import com.intellij.database.datagrid.GridHelper;
import com.intellij.icons.AllIcons;
import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonShortcuts;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.editor.VisualPosition;
import com.intellij.openapi.editor.colors.EditorColorsListener;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.ex.DocumentEx;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.ex.util.LexerEditorHighlighter;
import com.intellij.openapi.editor.impl.EditorHeaderComponent;
import com.intellij.openapi.fileEditor.impl.text.TextEditorProvider;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.ui.popup.Balloon;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.JBPopupListener;
import com.intellij.openapi.ui.popup.LightweightWindowEvent;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsActions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.openapi.wm.impl.IdeBackgroundUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.JBColor;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.ui.border.CustomLineBorder;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBList;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StartupUiUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GridFilterPanel extends EditorHeaderComponent implements EditorColorsListener, DataProvider {

  private final Project myProject;
  private final DataGrid myGrid;
  private final EditorEx myEditor;
  /**
   * Holds at most one open history popup; reset to null when that popup closes or before a new one
   * is built.
   */
  private @Nullable JBPopup myFilterHistoryPopup;

  public GridFilterPanel(@NotNull Project project, @NotNull DataGrid grid) {
    super();
    myProject = project;
    myGrid = grid;
    GridFilteringModel filteringModel = myGrid.getDataHookup().getFilteringModel();
    // Without a filtering model the editor gets a fresh empty document linked to nothing, so
    // setFilterText does nothing and getFilterText returns "".
    Document document = filteringModel != null ? filteringModel.getFilterDocument() : EditorFactory.getInstance().createDocument("");
    myEditor = createEditor(document);
    // The editor is released when the grid is disposed, because the panel has no disposal of its
    // own.
    Disposer.register(myGrid, () -> EditorFactory.getInstance().releaseEditor(myEditor));
    if (filteringModel != null) {
      // The event argument is ignored; each model event rebuilds the lexer highlighter from the
      // dialect the grid reports at that moment, using the grid's color scheme.
      filteringModel.addListener(__ -> {
        Dbms dialect = DataGridUtil.getDbms(myGrid);
        Language language = GridHelper.get(dialect).getFilterLanguage();
        SyntaxHighlighter highlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(language, myProject, null);
        LexerEditorHighlighter editorHighlighter = new LexerEditorHighlighter(highlighter, myGrid.getColorsScheme());
        myEditor.setHighlighter(editorHighlighter);
      }, myGrid);
    }

    JLabel tog = new JBLabel(AllIcons.Actions.SearchWithHistory);
    tog.setOpaque(false);
    tog.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(@NotNull MouseEvent e) {
        showFilterHistoryPopup();
      }
    });

    JBLabel close = new JBLabel(StartupUiUtil.isUnderDarcula() ? AllIcons.Actions.CloseHovered : AllIcons.Actions.Close);
    close.setOpaque(false);
    // The clear icon is visible only while the document has text; the document listener below
    // keeps this in step with every edit.
    close.setVisible(document.getTextLength() != 0);
    close.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseReleased(@NotNull MouseEvent e) {
        // wasApplied is read before the text is cleared, so the grid is reloaded only when a
        // non-empty filter was actually applied; clearing text that was typed but never applied
        // just empties the field. The caret offset -1 leaves focus and caret where they are.
        boolean wasApplied = filteringModel != null && !StringUtil.isEmpty(filteringModel.getAppliedText());
        setFilterText("", -1);
        if (wasApplied) myGrid.applyFilter();
      }
    });
    myEditor.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void documentChanged(@NotNull DocumentEvent event) {
        close.setVisible(event.getDocument().getTextLength() != 0);
      }

      @Override
      public void bulkUpdateFinished(@NotNull Document document) {
        close.setVisible(document.getTextLength() != 0);
      }
    }, myGrid);

    setLayout(new BorderLayout());

    add(close, BorderLayout.EAST);
    add(tog, BorderLayout.WEST);
    add(myEditor.getComponent(), BorderLayout.CENTER);

    // A one-pixel line on the bottom edge only, then inner padding around the icons and editor.
    Border line = new CustomLineBorder(JBColor.border(), 0, 0, 1, 0);
    Border inner = JBUI.Borders.empty(6, 6, 5, 6);
    setBorder(new CompoundBorder(line, inner));
  }

  @Override
  protected Graphics getComponentGraphics(Graphics graphics) {
    return IdeBackgroundUtil.withEditorBackground(graphics, this);
  }

  @Override
  public Color getBackground() {
    // myEditor is still null if this is called before the constructor assigns it, so such early
    // calls fall back to the component's own background.
    return myEditor == null ? super.getBackground() : myEditor.getBackgroundColor();
  }

  /**
   * The text goes through the filtering model rather than straight into the editor. A negative
   * caretOffset only sets the text; otherwise the editor is focused first and the caret is then
   * moved, e.g. setFilterText("id = 1", 6) puts the caret after "1".
   */
  public void setFilterText(String filterText, int caretOffset) {
    GridFilteringModel filteringModel = myGrid.getDataHookup().getFilteringModel();
    if (filteringModel == null) return;
    filteringModel.setFilterText(filterText);
    if (caretOffset < 0) return;

    requestFocusInWindow();
    myEditor.getCaretModel().moveToOffset(caretOffset);
  }

  public @NotNull String getFilterText() {
    GridFilteringModel filteringModel = myGrid.getDataHookup().getFilteringModel();
    return filteringModel == null ? "" : filteringModel.getFilterText();
  }

  public void onError(@NotNull Throwable error) {
    JComponent component = myEditor.getContentComponent();
    DataSourceUiUtil.showErrorBalloon(error, component, getFilterEditorCaretPoint(myEditor), true, false);
  }

  @Override
  public void requestFocus() {
    // Focus is requested only once pending focus changes settle, and it goes to the content
    // component because the outer editor component is made unfocusable.
    IdeFocusManager.getGlobalInstance().doWhenFocusSettlesDown(()-> IdeFocusManager.getGlobalInstance().requestFocus(myEditor.getContentComponent(), true));
  }

  @Override
  public boolean requestFocusInWindow() {
    boolean ret = myEditor.getContentComponent().requestFocusInWindow();
    // Scrolling is skipped on a disposed editor, while the focus request result is still returned.
    if (!myEditor.isDisposed()) myEditor.getScrollingModel().scrollToCaret(ScrollType.RELATIVE);
    return ret;
  }

  /**
   * Any popup that is already open is cancelled first, so repeated clicks or Alt+Down never stack
   * popups.
   */
  private void showFilterHistoryPopup() {
    if (myFilterHistoryPopup != null) {
      myFilterHistoryPopup.cancel();
      myFilterHistoryPopup = null;
    }
    GridFilteringModel filteringModel = myGrid.getDataHookup().getFilteringModel();
    if (filteringModel == null) return;
    // Empty history entries are dropped, so a cleared filter never shows up as a blank row.
    JList<String> list = new JBList<>(ContainerUtil.filter(filteringModel.getHistory(), it -> !it.isEmpty()));
    Runnable callback = () -> {
      String selected = list.getSelectedValue();
      if (selected != null) {
        // The whole document is replaced inside a write command. The caret is then clamped to the
        // new length, e.g. a caret at offset 12 with a 5-character choice ends at 5.
        WriteCommandAction.writeCommandAction(myProject).run(() -> {
          DocumentEx document = (DocumentEx)myEditor.getDocument();
          document.replaceString(0, document.getTextLength(), selected);
          CaretModel caretModel = myEditor.getCaretModel();
          if (caretModel.getOffset() >= document.getTextLength()) caretModel.moveToOffset(document.getTextLength());
        });
        // The chosen filter is applied right away; no Enter is needed.
        myGrid.applyFilter();
      }
    };
    myFilterHistoryPopup = JBPopupFactory.getInstance()
      .createListPopupBuilder(list)
      .setMovable(false)
      .setRequestFocus(true)
      .setItemChoosenCallback(callback)
      .createPopup();
    // Clearing the field on close lets the next call tell that no popup is open.
    myFilterHistoryPopup.addListener(new JBPopupListener() {
      @Override
      public void onClosed(@NotNull LightweightWindowEvent event) {
        myFilterHistoryPopup = null;
      }
    });
    // The popup appears under this panel only while the grid component is on screen.
    if (myGrid.getComponent().isShowing()) {
      myFilterHistoryPopup.showUnderneathOf(GridFilterPanel.this);
    }

  }

  /**
   * Converts the caret's visual position to pixels and then shifts it down by the content height,
   * so a caret at (40, 0) in a 20-pixel-high field gives (40, 20), the point just below the text
   * line.
   */
  private static @NotNull Point getFilterEditorCaretPoint(@NotNull EditorEx editor) {
    VisualPosition visualPosition = editor.getCaretModel().getVisualPosition();
    Point point = editor.visualPositionToXY(visualPosition);
    point.translate(0, editor.getContentComponent().getHeight());
    return point;
  }

  private @NotNull EditorEx createEditor(@NotNull Document document) {
    EditorEx editor = (EditorEx)EditorFactory.getInstance().createEditor(document, myProject);
    editor.putUserData(EditorTextField.SUPPLEMENTARY_KEY, true);
    editor.setOneLineMode(true);
    editor.getSettings().setCaretRowShown(false);
    EditorTextField.setupTextFieldEditor(editor);
    // The outer component cannot take focus, so focus requests here target the content component
    // instead.
    editor.getComponent().setFocusable(false);
    editor.setPlaceholder(DatabaseBundle.message("DataView.filter.placeholder"));
    editor.getComponent().setOpaque(false);
    editor.getComponent().setBorder(JBUI.Borders.empty(0, 7));
    editor.setEmbeddedIntoDialogWrapper(true);
    editor.getContentComponent().setOpaque(false);
    JComponent editorComp = editor.getComponent();
    // The three shortcuts are bound to the editor component, so Enter, Escape and Alt+Down act as
    // filter actions only while focus is inside the field.
    new ApplyAction().registerCustomShortcutSet(CommonShortcuts.ENTER, editorComp);
    new CancelAction().registerCustomShortcutSet(CommonShortcuts.ESCAPE, editorComp);
    new ShowHistoryAction().registerCustomShortcutSet(new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.ALT_DOWN_MASK)), editorComp);
    setScheme(editor, myGrid.getColorsScheme());
    return editor;
  }

  /**
   * After the scheme is set, the background the editor then reports is set again as its explicit
   * background color.
   */
  private static void setScheme(@NotNull EditorEx editor, @NotNull EditorColorsScheme scheme) {
    editor.setColorsScheme(scheme);
    editor.setBackgroundColor(editor.getBackgroundColor());
  }

  @Override
  public void globalSchemeChange(@Nullable EditorColorsScheme scheme) {
    setScheme(myEditor, myGrid.getColorsScheme());
  }

  @Override
  public @Nullable Object getData(@NotNull String dataId) {
    // Exposes the filter editor as a text editor under the file-editor data key; every other key
    // gets null.
    if (PlatformDataKeys.FILE_EDITOR.is(dataId)) {
      return TextEditorProvider.getInstance().getTextEditor(myEditor);
    }
    return null;
  }

  /**
   * Base for the field's shortcut actions. While a completion lookup is open on the filter editor
   * the action is disabled, so Enter, Escape and Alt+Down go to the lookup. When no
   * GridFilterPanel is found, the presentation is left as it is.
   */
  private abstract static class FilterFieldAction extends DumbAwareAction {
    FilterFieldAction(@NlsActions.ActionText @Nullable String text) {
      super(text);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
      // tryCast yields null when the grid's filter panel is some other type, which ends the
      // update.
      GridFilterPanel filterPanel = grid == null ? null : ObjectUtils.tryCast(grid.getFilterPanel(), GridFilterPanel.class);
      if (filterPanel == null) return;

      e.getPresentation().setEnabled(LookupManager.getActiveLookup(filterPanel.myEditor) == null);
    }
  }

  public static class ApplyAction extends FilterFieldAction {
    public ApplyAction() {
      super(DatabaseBundle.message("action.ApplyAction.text"));
    }

    @Override
    public void actionPerformed(@NotNull final AnActionEvent e) {
      DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
      GridFilterPanel filterPanel = grid == null ? null : ObjectUtils.tryCast(grid.getFilterPanel(), GridFilterPanel.class);
      if (filterPanel == null) return;

      // An invalid filter is never sent to the grid; the user gets a balloon instead.
      if (isValidFilterEntered(filterPanel, e.getProject())) {
        grid.applyFilter();
      }
      else {
        showInvalidFilterCriteriaBalloon(filterPanel);
      }
    }

    /**
     * Text that is blank or starts with a comment marker counts as valid without parsing, e.g. "--
     * id = 1" returns true at once. Otherwise it is valid when there is no PSI file, when the
     * language is GenericSQL, or when the PSI tree has no error elements.
     */
    private static boolean isValidFilterEntered(GridFilterPanel filterPanel, Project project) {
      DocumentEx document = (DocumentEx)filterPanel.myEditor.getDocument();
      String filter = document.getText();
      if (StringUtil.isEmptyOrSpaces(filter)) return true;
      if (filter.startsWith("--") || filter.startsWith("#") || filter.startsWith("//") || filter.startsWith("/*")) return true;
      PsiFile psiFile = PsiDocumentManager.getInstance(project).getPsiFile(document);
      // If the exact dialect is unknown (GenericSQL), errors are not reported
      boolean isUnknownLanguage = psiFile != null && psiFile.getLanguage().getID().equals("GenericSQL");
      return psiFile == null || isUnknownLanguage || !PsiTreeUtil.hasErrorElements(psiFile);
    }

    private static void showInvalidFilterCriteriaBalloon(GridFilterPanel filterPanel) {
      // The warning hides on the next action or on a click outside it.
      Balloon balloon = JBPopupFactory.getInstance().createHtmlTextBalloonBuilder(DatabaseBundle.message("popup.content.invalid.filter.criteria"), MessageType.WARNING, null)
        .setShowCallout(true)
        .setHideOnAction(true)
        .setHideOnClickOutside(true)
        .createBalloon();
      // Anchored at the caret point, so the warning appears just below the text.
      Point point = getFilterEditorCaretPoint(filterPanel.myEditor);
      balloon.show(new RelativePoint(filterPanel.myEditor.getComponent(), point), Balloon.Position.below);
    }
  }

  private static class CancelAction extends FilterFieldAction {
    CancelAction() {
      super(DatabaseBundle.message("action.CancelAction.text"));
    }

    @Override
    public void actionPerformed(@NotNull final AnActionEvent e) {
      DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
      GridFilterPanel filterPanel = grid == null ? null : ObjectUtils.tryCast(grid.getFilterPanel(), GridFilterPanel.class);
      if (filterPanel == null) return;
      // Focus moves to the grid's preferred component; the filter text is neither cleared nor
      // applied.
      IdeFocusManager.findInstanceByComponent(filterPanel.myGrid.getComponent())
        .requestFocus(filterPanel.myGrid.getPreferredFocusedComponent(), true);
    }
  }

  private static class ShowHistoryAction extends FilterFieldAction {
    ShowHistoryAction() {
      super(DatabaseBundle.message("action.ShowHistoryAction.text"));
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
      GridFilterPanel filterPanel = grid == null ? null : ObjectUtils.tryCast(grid.getFilterPanel(), GridFilterPanel.class);
      if (filterPanel != null) {
        // Uses the same path as clicking the history icon, so any open popup is replaced.
        filterPanel.showFilterHistoryPopup();
      }
    }
  }
}
