/*
 * Base for query actions that act on SQL statements in an editor and appear as a toggle. update
 * combines the editor, file and console in context with the hooks isApplicable, isEnabled,
 * isConsoleRequired and getExecOption to set visibility, enablement and the selected state.
 * actionPerformed commits and saves all documents, then builds a JdbcConsoleProvider.Info either
 * from the caret position or from PSI elements picked in a file-structure view. It lets the user
 * choose statements and passes the chosen script model to the abstract invokeImpl.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcConsoleProvider;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.script.ScriptModelUtil;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.ide.impl.DataManagerImpl;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.Toggleable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.ex.util.EditorUtil;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import gnu.trove.THashSet;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class QueryActionBase extends PerformActionBase implements Toggleable {
  @Override
  public void update(@NotNull AnActionEvent e) {
    Editor editor = e.getData(CommonDataKeys.EDITOR);
    PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
    FileEditor fileEditor = e.getData(PlatformDataKeys.FILE_EDITOR);
    JdbcConsole console = getConsole(e);
    // The context must hold either a real file editor, or no editor but a text file editor.
    boolean editorOrStructurePopup = EditorUtil.isRealFileEditor(editor) || editor == null && fileEditor instanceof TextEditor;
    // With the default isConsoleRequired, the action is not applicable without a console.
    boolean applicable = editorOrStructurePopup && (!isConsoleRequired() || console != null) && isApplicable(console, editor, file);
    boolean enabled = applicable && isEnabled(console, editor, file);
    // For a live console the enabled state also requires a non-empty selected statements range
    // (none where the caret or selection covers no statement), and the toggle shows as selected
    // while the console is busy.
    if (enabled && console != null && console.isValid()) {
      // The cast is sound here, because a null editor passed the earlier check only when
      // fileEditor is a TextEditor.
      Editor resultEditor = editor == null ? ((TextEditor)fileEditor).getEditor() : editor;
      TextRange range = ScriptModelUtil.getSelectedStatementsRange(console, resultEditor, getExecOption());
      enabled = range != null && range.getLength() > 0;
      e.getPresentation().setVisible(true);
      Toggleable.setSelected(e.getPresentation(), !console.isIdle());
    }
    e.getPresentation().setEnabled(enabled);
    // Toolbar copies stay visible, although disabled, even where the action is not applicable.
    e.getPresentation().setVisible(applicable || e.isFromActionToolbar());
  }

  protected boolean isApplicable(@Nullable JdbcConsole console,
                                 @Nullable Editor editor,
                                 @Nullable PsiFile file) {
    // SQL at the caret is enough on its own, but JavaScript at the caret counts only when a
    // console exists.
    return JdbcConsoleProvider.isSqlAtPlace(file, editor) || (console != null && JdbcConsoleProvider.isJSAtPlace(file, editor));
  }

  protected boolean isEnabled(@Nullable JdbcConsole console,
                              Editor editor,
                              PsiFile file) {
    return true;
  }

  protected boolean isConsoleRequired() {
    return true;
  }

  protected @NotNull DatabaseSettings.ExecOption getExecOption() {
    return DatabaseSettings.getDefaultExecOption();
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    if (project == null) return;
    // Commits PSI and saves documents first, so the statement ranges computed next match the
    // current text.
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    FileDocumentManager.getInstance().saveAllDocuments();
    DatabaseSettings.ExecOption execOption = getExecOption();
    // The caret-based info is preferred, and the structure-view info is used only when the first
    // is null; both are computed, and a null result ends the action.
    JdbcConsoleProvider.Info info = ObjectUtils.chooseNotNull(getInfoClassic(e, execOption), findInfoFromFileStructure(e, execOption));
    if (info == null) return;
    invokeImpl(e, getConsole(e), info);
  }

  public static @Nullable JdbcConsoleProvider.Info getInfoClassic(@NotNull AnActionEvent e, final @NotNull DatabaseSettings.ExecOption execOption) {
    Editor editor = e.getData(CommonDataKeys.EDITOR);
    PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
    PsiElement elementAt = JdbcConsoleProvider.elementAt(file, null, editor);
    if (elementAt == null) return null;
    return JdbcConsoleProvider.findScriptModel(file, elementAt, editor, execOption);
  }

  private static @Nullable JdbcConsoleProvider.Info findInfoFromFileStructure(@NotNull AnActionEvent e, final @NotNull DatabaseSettings.ExecOption execOption) {
    JBIterable<PsiElement> elements = JBIterable.of(e.getData(LangDataKeys.PSI_ELEMENT_ARRAY));
    PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
    FileEditor fileEditor = e.getData(PlatformDataKeys.FILE_EDITOR);
    Editor editor = fileEditor instanceof TextEditor ? DataManagerImpl.validateEditor(((TextEditor)fileEditor).getEditor()) : null;
    // All three are needed: the file, a non-empty element selection and a valid text editor.
    if (file == null || elements.isEmpty() || editor == null) {
      return null;
    }
    else {
      Set<TextRange> set = new THashSet<>();
      for (PsiElement pe : elements) {
        // A single element from another file rejects the whole selection.
        if (!file.equals(pe.getContainingFile())) return null;
        set.add(pe.getTextRange());
      }
      Project project = file.getProject();
      Document document = PsiDocumentManager.getInstance(project).getDocument(file);
      // A file without a document yields no info.
      if (document == null) return null;
      ScriptModel<PsiElement> model = filterRanges(SqlPsiFacade.getInstance(project).createScriptModel(file), set);
      return new JdbcConsoleProvider.Info(file, file, (EditorEx)editor, model, execOption, null);
    }
  }

  private static <V> ScriptModel<V> filterRanges(ScriptModel<V> model, final Set<TextRange> set) {
    return model.rawTransform(new Function.Mono<SyntaxTraverser<V>>() {
      @Override
      public SyntaxTraverser<V> fun(SyntaxTraverser<V> s) {
        // Keeps only script nodes whose range equals a selected element's range exactly. For
        // example, with selection {[10,40)}, a statement at [10,40) stays and one at [41,60) is
        // dropped.
        return s.regard(Conditions.compose(s.api.TO_RANGE, range -> set.contains(range)));
      }
    });
  }

  protected void invokeImpl(@NotNull AnActionEvent e, final @Nullable JdbcConsole console, @NotNull JdbcConsoleProvider.Info info) {
    // chooseStatements shows "no query found" when nothing matches; otherwise it passes the chosen
    // script model to the abstract overload together with the console taken from the event.
    JdbcConsoleProvider.chooseStatements(info, DatabaseBundle.message("no.query.found"), false, scriptModel -> invokeImpl(console, scriptModel, info));
  }

  /**
   * Subclasses run the chosen statements, and the console may be null when isConsoleRequired
   * returns false.
   */
  protected abstract void invokeImpl(@Nullable JdbcConsole console, @NotNull ScriptModel<?> scriptModel, @NotNull JdbcConsoleProvider.Info info);
}
