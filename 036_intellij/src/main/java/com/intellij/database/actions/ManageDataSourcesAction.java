/*
 * Opens the data source manager dialog, preselecting the data source tied to the current context,
 * or none. update relabels the action for menus and popups and sets its availability from where it
 * was invoked, the input event, the selected PSI element and the database facade. In DataGrip it
 * stays visible in the main menu even when no data source is in context.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.view.ui.DataSourceManagerDialog;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.KeyboardShortcut;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PlatformUtils;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

public class ManageDataSourcesAction extends DumbAwareAction {
  static DbDataSource getDataSourceFromEvent(@NotNull AnActionEvent e) {
    PsiElement element = e.getData(CommonDataKeys.PSI_ELEMENT);
    PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
    // Priority order: the data grid's database system, then the file's forced data source, then
    // the nearest DbDataSource around the PSI element, including the element itself.
    DasDataSource system = ObjectUtils.coalesce(
      DataGridUtil.getDatabaseSystem(e.getData(DatabaseDataKeys.DATA_GRID_KEY)),
      DbImplUtil.getForcedDataSource(file),
      PsiTreeUtil.getParentOfType(element, DbDataSource.class, false));
    // A non-DbDataSource result becomes null, and the dialog then opens without a preselection.
    return ObjectUtils.tryCast(system, DbDataSource.class);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    if (project == null) return;
    DataSourceManagerDialog.showDialog(project, getDataSourceFromEvent(e), null);
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    // Non-null only when the action was triggered from the keyboard.
    KeyEvent keyEvent = ObjectUtils.tryCast(e.getInputEvent(), KeyEvent.class);
    final boolean mainMenu = ActionPlaces.isMainMenuOrActionSearch(e.getPlace());
    if (mainMenu) {
      e.getPresentation().setText(DatabaseBundle.message("action.DatabaseView.PropertiesAction.menu.text"));
    }
    else if (ActionPlaces.isPopupPlace(e.getPlace())) {
      e.getPresentation().setText(DatabaseBundle.message("action.DatabaseView.PropertiesAction.popup.text"));
    }
    PsiElement element = e.getData(CommonDataKeys.PSI_ELEMENT);
    DbPsiFacade facade = e.getData(DatabaseDataKeys.DB_PSI_FACADE);
    DbDataSource dataSource = PsiTreeUtil.getParentOfType(element, DbDataSource.class, false);
    // The action is enabled for a mouse-driven main-menu or action-search invocation with a
    // project. It is also enabled when a facade exists and the call comes from a toolbar, or the
    // selected element is itself a data source rather than an object inside one.
    boolean enabled = (mainMenu && (keyEvent == null) && e.getProject() != null) ||
                      (facade != null && (e.isFromActionToolbar() || dataSource != null && element == dataSource));
    if (PlatformUtils.isDataGrip()) {
      // In DataGrip, main-menu placement with a project keeps the action shown and enabled even
      // when enabled is false.
      boolean flag = e.getProject() != null && (mainMenu || enabled);
      e.getPresentation().setEnabledAndVisible(flag);
      // This matters only when flag came from the main menu. A key press leaves the action enabled
      // only if it matches the first keystroke of the action's own shortcut; any other key, or no
      // shortcut, disables it.
      if (!enabled && keyEvent != null) {
        KeyboardShortcut shortcut = e.getActionManager().getKeyboardShortcut(e.getActionManager().getId(this));
        if (shortcut == null || !Comparing.equal(KeyStroke.getKeyStrokeForEvent(keyEvent), shortcut.getFirstKeyStroke())) {
          e.getPresentation().setEnabled(false);
        }
      }
    }
    else {
      e.getPresentation().setEnabledAndVisible(enabled);
    }
  }
}
