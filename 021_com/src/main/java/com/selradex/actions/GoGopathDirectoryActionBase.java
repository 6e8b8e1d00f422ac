/*
 * Base for actions that show only when the event's selected virtual file is a directory that has a
 * Go import path and lies outside the SDK. update hides the action in every other case.
 */
package com.selradex.actions;

import com.selradex.sdk.GoSdkUtil;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoGopathDirectoryActionBase extends AnAction {
  @Nullable
  protected static VirtualFile getPackageDirectory(@NotNull AnActionEvent e, @Nullable Project project) {
    VirtualFile directory = getContextDirectory(e, project);
    // getContextDirectory returns null when project is null, so project is non-null whenever
    // directory is.
    PsiDirectory psiDirectory = directory != null ? PsiManager.getInstance(project).findDirectory(directory) : null;
    String importPath = GoSdkUtil.getImportPath(psiDirectory, false);
    if (importPath == null) return null;
    // A directory inside the SDK is rejected even though it has an import path.
    return GoSdkUtil.isInSdk(psiDirectory) ? null : directory;
  }

  @Contract("_, null -> null")
  @Nullable
  protected static VirtualFile getContextDirectory(@NotNull AnActionEvent e, @Nullable Project project) {
    if (project == null) return null;
    // Only a directory selection counts; a selected regular file gives null, not its parent
    // directory.
    VirtualFile data = e.getData(CommonDataKeys.VIRTUAL_FILE);
    if (data != null && data.isDirectory()) {
      return data;
    }
    return null;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabledAndVisible(getPackageDirectory(e, e.getProject()) != null);
  }
}
