/*
 * Offers diffs between tabular data grids: a popup group pairs the grid in focus with every other
 * open grid, and a separate action diffs two selected database tables. The group first resolves
 * the current grid, preferring the selected console tab over the selected table editor. It then
 * builds one MyDiffAction for each console tab or open table editor whose hookup handle differs
 * from the current one. Both paths end the same way: they build a SimpleDiffRequest with two
 * TableDiffTool.TableDiffContent sides and pass it to DiffManager. DiffTablesAction does not reuse
 * open grids; it creates a lightweight hookup for each table when its diff content asks for one.
 */
package com.intellij.database.run.actions;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.dataSource.connection.DGDepartment;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DatabaseTableGridDataHookUp;
import com.intellij.database.datagrid.GridDataHookUpManager;
import com.intellij.database.datagrid.GridRequestSource;
import com.intellij.database.diff.TableDiffTool;
import com.intellij.database.editor.CsvTableFileEditor;
import com.intellij.database.editor.DatabaseTableFileEditor;
import com.intellij.database.editor.TableEditorBase;
import com.intellij.database.psi.DbElement;
import com.intellij.database.run.ScriptingClientDataConsumer;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.diff.DiffManager;
import com.intellij.diff.requests.SimpleDiffRequest;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.ContentManagerUtil;
import com.intellij.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompareWithGroup extends ActionGroup implements DumbAware {
  /**
   * Returning true lets the group be invoked as an action in its own right, which is what makes
   * actionPerformed below reachable.
   */
  @Override
  public boolean canBePerformed(@NotNull DataContext context) {
    return true;
  }

  /**
   * Shows this same group as a list popup with speed search, hiding disabled entries and showing
   * at most 20 rows at a time; the popup's entries come from getChildren.
   */
  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    ListPopup popup = JBPopupFactory.getInstance().createActionGroupPopup(
      DatabaseBundle.message("popup.title.data.grids"),
      this,
      e.getDataContext(), JBPopupFactory.ActionSelectionAid.SPEEDSEARCH, false, null, 20);
    DbUIUtil.showPopup(popup, null, e);
  }

  /**
   * Without an event or a current grid there is nothing to compare against, so the group is empty.
   * Console entries are added before editor entries, so they appear first in the popup.
   */
  @Override
  public AnAction @NotNull [] getChildren(@Nullable AnActionEvent e) {
    if (e == null) return EMPTY_ARRAY;

    Pair<@Nls String, GridDataHookUpManager.HookUpHandle> current = getCurrentHookUp(e.getDataContext());
    if (current == null) return EMPTY_ARRAY;

    List<AnAction> result = new ArrayList<>();
    appendConsoles(result, e.getDataContext(), current.getFirst(), current.getSecond());
    appendEditors(result, e.getDataContext(), current.getFirst(), current.getSecond());
    return result.isEmpty() ? EMPTY_ARRAY : result.toArray(AnAction.EMPTY_ARRAY);
  }

  /**
   * Walks every content tab of every active console of the project and skips tabs that hold no
   * grid. The handle check keeps the current grid from being offered against itself. Two different
   * tabs that share one handle each still get their own entry.
   */
  private static void appendConsoles(@NotNull List<AnAction> result,
                                     @NotNull DataContext ctx,
                                     @NlsContexts.Label @NotNull String curName,
                                     @NotNull GridDataHookUpManager.HookUpHandle curHandle) {
    Project project = CommonDataKeys.PROJECT.getData(ctx);
    if (project == null) return;
    GridDataHookUpManager hookUpManager = GridDataHookUpManager.getInstance(project);
    for (JdbcConsole console : JdbcConsole.getActiveConsoles(project)) {
      for (Content content : console.getContents()) {
        DataGrid grid = ScriptingClientDataConsumer.getDataGrid(content);
        if (grid == null) continue;
        GridDataHookUpManager.HookUpHandle handle = hookUpManager.getHandle(grid.getDataHookup());
        if (!handle.equals(curHandle)) {
          result.add(new MyDiffAction(curName, content.getTabName(), curHandle, handle));
        }
      }
    }
  }

  /**
   * Considers every open file editor in the project, but only TableEditorBase instances. Each
   * entry is labelled with getEditorTitle, so an editor type it does not name gets an empty label.
   */
  private static void appendEditors(@NotNull List<AnAction> result,
                                    @NotNull DataContext ctx,
                                    @NlsContexts.Label @NotNull String curName,
                                    @NotNull GridDataHookUpManager.HookUpHandle curHandle) {
    Project project = CommonDataKeys.PROJECT.getData(ctx);
    if (project == null) return;

    FileEditorManager editorManager = FileEditorManager.getInstance(project);
    GridDataHookUpManager hookUpManager = GridDataHookUpManager.getInstance(project);

    for (FileEditor editor : editorManager.getAllEditors()) {
      TableEditorBase tableEditor = ObjectUtils.tryCast(editor, TableEditorBase.class);
      if (tableEditor == null) continue;

      GridDataHookUpManager.HookUpHandle handle = hookUpManager.getHandle(tableEditor.getDataGrid().getDataHookup());
      if (!handle.equals(curHandle)) {
        result.add(new MyDiffAction(curName, getEditorTitle(tableEditor), curHandle, handle));
      }
    }
  }

  /**
   * Both lookups always run; when both find a grid, the console tab wins because chooseNotNull
   * returns its first non-null argument.
   */
  private static @Nullable Pair<@Nls String, GridDataHookUpManager.HookUpHandle> getCurrentHookUp(@NotNull DataContext ctx) {
    return ObjectUtils.chooseNotNull(getCurrentConsoleHookUp(ctx), getCurrentEditorHookUp(ctx));
  }

  /**
   * Uses the content manager found in the action's context and its selected tab. It yields null
   * when there is no project, no manager, no selected tab, or a tab that holds no grid. The tab
   * name becomes the label.
   */
  private static @Nullable Pair<@Nls String, GridDataHookUpManager.HookUpHandle> getCurrentConsoleHookUp(@NotNull DataContext ctx) {
    Project project = CommonDataKeys.PROJECT.getData(ctx);
    ContentManager contentManager = ContentManagerUtil.getContentManagerFromContext(ctx, false);
    if (contentManager == null || project == null) return null;

    GridDataHookUpManager hookUpManager = GridDataHookUpManager.getInstance(project);
    Content currentContent = contentManager.getSelectedContent();
    DataGrid currentGrid = currentContent != null ? ScriptingClientDataConsumer.getDataGrid(currentContent) : null;
    if (currentGrid == null) return null;
    return Pair.create(currentContent.getTabName(), hookUpManager.getHandle(currentGrid.getDataHookup()));
  }

  /**
   * Resolves the editor selected for the context's virtual file and accepts it only if it is a
   * table editor. It returns null when the project or file is missing from the context.
   */
  private static @Nullable Pair<@Nls String, GridDataHookUpManager.HookUpHandle> getCurrentEditorHookUp(@NotNull DataContext ctx) {
    Project project = CommonDataKeys.PROJECT.getData(ctx);
    VirtualFile file = CommonDataKeys.VIRTUAL_FILE.getData(ctx);
    if (project == null || file == null) return null;

    FileEditorManager editorManager = FileEditorManager.getInstance(project);
    GridDataHookUpManager hookUpManager = GridDataHookUpManager.getInstance(project);
    TableEditorBase editor = ObjectUtils.tryCast(editorManager.getSelectedEditor(file), TableEditorBase.class);
    if (editor == null) return null;

    return Pair.create(getEditorTitle(editor), hookUpManager.getHandle(editor.getDataGrid().getDataHookup()));
  }

  /**
   * Only database table editors and CSV editors yield a file name; any other TableEditorBase
   * subtype gets an empty string.
   */
  private static @NlsContexts.Label String getEditorTitle(@NotNull TableEditorBase editor) {
    String name = "";
    if (editor instanceof DatabaseTableFileEditor) {
      name = ((DatabaseTableFileEditor)editor).getFile().getPresentableName();
    }
    else if (editor instanceof CsvTableFileEditor) {
      name = ((CsvTableFileEditor)editor).getFile().getPresentableName();
    }
    return name;
  }

  /**
   * One popup entry comparing the current grid (side 1) with one other grid (side 2); the handles
   * are captured when the popup is built.
   */
  private static class MyDiffAction extends DumbAwareAction {
    private final @NlsContexts.Label String myName1;
    private final @NlsContexts.Label String myName2;
    GridDataHookUpManager.HookUpHandle myHandle1;
    GridDataHookUpManager.HookUpHandle myHandle2;

    MyDiffAction(@NlsContexts.Label @NotNull String name1,
                 @NlsContexts.Label @NotNull String name2,
                 @NotNull GridDataHookUpManager.HookUpHandle handle1,
                 @NotNull GridDataHookUpManager.HookUpHandle handle2) {
      // The entry text is the other grid's name with mnemonics escaped, so an underscore or
      // ampersand in a tab or file name is shown literally instead of marking a shortcut key.
      super(StringUtil.escapeMnemonics(name2));
      myName1 = name1;
      myName2 = name2;
      myHandle1 = handle1;
      myHandle2 = handle2;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Project project = e.getProject();
      if (project == null) return;

      // The window title joins both labels; for example, "orders" and "orders_copy" give "orders
      // vs orders_copy". The current grid is always on the left.
      SimpleDiffRequest request = new SimpleDiffRequest(myName1 + " vs " + myName2,
                                                        new TableDiffTool.TableDiffContent(myHandle1, project),
                                                        new TableDiffTool.TableDiffContent(myHandle2, project),
                                                        myName1, myName2);
      DiffManager.getInstance().showDiff(project, request);
    }
  }

  /**
   * Diffs the data of exactly two database tables selected as PSI elements; it is enabled only
   * while update finds such a pair.
   */
  public static class DiffTablesAction extends DumbAwareAction {
    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Couple<DbElement> pair = getDiffElements(e);
      if (pair == null) return;
      Project project = pair.first.getProject();

      // If either table has no database virtual file, the action silently does nothing.
      DatabaseElementVirtualFileImpl table1 = DatabaseElementVirtualFileImpl.findFile(pair.first, false);
      DatabaseElementVirtualFileImpl table2 = DatabaseElementVirtualFileImpl.findFile(pair.second, false);
      if (table1 == null || table2 == null) return;

      String name1 = table1.getPresentableName();
      String name2 = table2.getPresentableName();
      // Each side gets a factory, not an existing grid. TableDiffContent calls it with a
      // Disposable, which createHookup hands to the hookup manager along with the table file.
      SimpleDiffRequest request =
        new SimpleDiffRequest(name1 + " vs " + name2,
                              new TableDiffTool.TableDiffContent(d -> createHookup(project, table1, d)),
                              new TableDiffTool.TableDiffContent(d -> createHookup(project, table2, d)),
                              name1, name2);
      DiffManager.getInstance().showDiff(project, request);
    }

    /**
     * Gets or creates a lightweight hookup for the table file and gives it a DataEditor department
     * titled after the project's console title for that table. It requests the first page right
     * away so the diff side has rows to show; the request source is created with no origin.
     */
    private static @NotNull DatabaseTableGridDataHookUp createHookup(Project project,
                                                                     DatabaseElementVirtualFileImpl table1,
                                                                     Disposable d) {
      DatabaseTableGridDataHookUp grid = GridDataHookUpManager.getInstance(project).getOrCreateLightweight(
        table1, d, new DGDepartment.DataEditor(JdbcConsole.getTitle(project, table1)));
      grid.getLoader().loadFirstPage(GridRequestSource.create(null, null));
      return grid;
    }

    /**
     * Keeps the action hidden, not just disabled, unless the selection is a valid pair of data
     * tables.
     */
    @Override
    public void update(@NotNull AnActionEvent e) {
      e.getPresentation().setEnabledAndVisible(getDiffElements(e) != null);
    }

    /**
     * Requires exactly two selected PSI elements, both DbElements whose kind counts as a data
     * table. One, three or zero elements, or any non-table element such as a schema, give null.
     * The selection order decides which table is left (first) and which is right.
     */
    private static @Nullable Couple<DbElement> getDiffElements(@NotNull AnActionEvent e) {
      PsiElement[] elements = e.getData(LangDataKeys.PSI_ELEMENT_ARRAY);
      if (elements == null || elements.length != 2) return null;

      DbElement e1 = ObjectUtils.tryCast(elements[0], DbElement.class);
      if (e1 == null || !DbImplUtil.isDataTable(e1.getKind())) return null;

      DbElement e2 = ObjectUtils.tryCast(elements[1], DbElement.class);
      if (e2 == null || !DbImplUtil.isDataTable(e2.getKind())) return null;

      return Couple.of(e1, e2);
    }
  }
}
