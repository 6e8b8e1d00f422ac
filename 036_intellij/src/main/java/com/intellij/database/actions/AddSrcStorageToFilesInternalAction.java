/*
 * Internal action that adds the source-storage file of the selected element's data source as a
 * content root of the project's first module. It is shown only when that data source resolves to a
 * local one. It does nothing if the project has no modules or no such file is found.
 */
package com.intellij.database.actions;

import com.intellij.database.dataSource.srcStorage.DbSrcUtils;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.view.DatabaseView;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootModificationUtil;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AddSrcStorageToFilesInternalAction extends DumbAwareAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabledAndVisible(DbImplUtil.getMaybeLocalDataSource(getDataSource(e.getDataContext())) != null);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    DbDataSource ds = getDataSource(e.getDataContext());
    if (ds == null) return;

    com.intellij.openapi.module.Module[] modules = ModuleManager.getInstance(ds.getProject()).getModules();
    VirtualFile file = DbSrcUtils.findDbSrcFile(ds, null, true);
    if (modules.length == 0 || file == null) return;
    // Only the first module gets the content entry, whatever the number of modules.
    com.intellij.openapi.module.Module module = modules[0];
    ModuleRootModificationUtil.updateModel(module, m -> m.addContentEntry(file));
  }

  private static @Nullable DbDataSource getDataSource(DataContext context) {
    // Takes the first selected element with groups skipped, so a multi-selection acts on one data
    // source only.
    DbElement dbel = DatabaseView.getSelectedElementsNoGroups(context, true).first();
    return dbel == null ? null : dbel.getDataSource();
  }
}
