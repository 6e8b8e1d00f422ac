/*
 * Opens a dialog to assign a color to the selected database elements. When the dialog is
 * confirmed, it refreshes every open editor and active console so their headers show the new
 * color. The static refresh methods are public so other code can reuse them. Each refresh ends in
 * updateColors, which reconfigures every editor header found under a component.
 */
package com.intellij.database.actions;

import com.intellij.database.console.DbConsoleRootType;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcConsoleProvider;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.view.DatabaseView;
import com.intellij.database.view.ui.AssignColorDialog;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.ex.util.EditorUtil;
import com.intellij.openapi.editor.impl.EditorHeaderComponent;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.content.Content;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.UIUtil;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AssignColorAction extends AnAction implements DumbAware {
  @Override
  public void update(@NotNull AnActionEvent e) {
    DatabaseView view = e.getData(DatabaseView.DATABASE_VIEW_KEY);
    // Requires both the database view and at least one selected non-group element; actionPerformed
    // rechecks only the view.
    boolean enabled = view != null && !DatabaseView.getSelectedElementsNoGroups(e.getDataContext(), true).isEmpty();
    e.getPresentation().setEnabledAndVisible(enabled);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    DatabaseView view = e.getData(DatabaseView.DATABASE_VIEW_KEY);
    if (view == null) return;

    JBIterable<DbElement> elements = DatabaseView.getSelectedElementsNoGroups(e.getDataContext(), true);
    Project project = view.getProject();
    // The selection is passed as a set, so duplicate elements count once.
    AssignColorDialog dialog = new AssignColorDialog(project, elements.toSet(), false);
    if (dialog.showAndGet()) {
      updateOpenFileEditors(project);
      updateDatabaseToolwindow(project);
    }
  }

  public static void updateOpenFileEditors(@NotNull Project project) {
    FileEditorManagerEx fileEditorManager = FileEditorManagerEx.getInstanceEx(project);
    for (VirtualFile file : fileEditorManager.getOpenFiles()) {
      // Each open file's tab presentation is refreshed, but only console or database files get
      // their header components reconfigured.
      fileEditorManager.updateFilePresentation(file);
      if (DbConsoleRootType.isConsoleFile(file) || DbImplUtil.isDatabaseVirtualFile(file) ||
          JdbcConsoleProvider.getValidConsole(project, file) != null) {
        updateFileEditors(fileEditorManager, file);
      }
    }
  }

  public static void updateFileEditors(@NotNull FileEditorManagerEx fileEditorManager, @NotNull VirtualFile file) {
    Project project = fileEditorManager.getProject();
    for (FileEditor editor : fileEditorManager.getEditors(file)) {
      EditorEx ex = EditorUtil.getEditorEx(editor);
      // Text editors keep their header in the permanent header component; other editors are
      // searched from their whole component.
      JComponent root = ex != null ? ex.getPermanentHeaderComponent() : editor.getComponent();
      updateColors(project, file, root);
    }
  }

  public static void updateDatabaseToolwindow(@NotNull Project project) {
    // Console tool window contents are separate from file editors, so each content of each active
    // console is walked against the console's own virtual file.
    for (JdbcConsole c : JdbcConsole.getActiveConsoles(project)) {
      for (Content content : c.getContents()) {
        updateColors(project, c.getVirtualFile(), content.getComponent());
      }
    }
  }

  private static void updateColors(@NotNull Project project, @NotNull VirtualFile file, @Nullable JComponent root) {
    // Walks the Swing tree under root and keeps only editor headers, so a root with several
    // headers gets every one updated.
    JBIterable<EditorHeaderComponent> headers = UIUtil.uiTraverser(root).filter(EditorHeaderComponent.class);
    for (EditorHeaderComponent header : headers) {
      DatabaseEditorHelper.configureEditorHeader(project, file, header);
    }
  }
}
