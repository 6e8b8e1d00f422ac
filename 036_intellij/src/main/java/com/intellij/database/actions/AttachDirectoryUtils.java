/*
 * Adds folders as content roots of the project's first module, all in one root-model update.
 * Entries that are not directories are skipped, and a folder already rooted in that module is not
 * added again. A project without modules is left unchanged.
 */
package com.intellij.database.actions;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootModificationUtil;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** Attaches folders to the project: each folder not yet a content root becomes one of the project's first module. */
public final class AttachDirectoryUtils {
  private AttachDirectoryUtils() {
  }

  public static void addDirectoriesWithUndo(@NotNull Project project, @NotNull List<VirtualFile> files) {
    Module[] modules = ModuleManager.getInstance(project).getModules();
    if (modules.length == 0) return;
    ModuleRootModificationUtil.updateModel(modules[0], model -> {
      for (VirtualFile file : files) {
        if (!file.isDirectory()) continue;
        boolean attached = false;
        // The check reads the model being edited, so a folder listed twice in files is added once:
        // the first pass adds its entry and the second finds it.
        for (com.intellij.openapi.roots.ContentEntry entry : model.getContentEntries()) attached |= file.equals(entry.getFile());
        if (!attached) model.addContentEntry(file);
      }
    });
  }
}
