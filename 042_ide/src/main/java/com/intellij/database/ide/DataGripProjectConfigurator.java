/*
 * Cleans up projects whose base directory lies strictly inside the projects folder given by
 * DataGripProjectUtil. From every module it removes each content entry located inside that folder.
 * Each module is then set to inherit the project SDK and its model is committed. When the folder
 * does not exist, or the base directory is outside it, the project is left untouched.
 */
package com.intellij.database.ide;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.DirectoryProjectConfigurator;

import org.jetbrains.annotations.NotNull;

public class DataGripProjectConfigurator implements DirectoryProjectConfigurator {
  @Override
  public void configureProject(@NotNull Project project, @NotNull VirtualFile baseDir, @NotNull Ref<Module> moduleRef, boolean newProject) {
    VirtualFile projectsRoot = LocalFileSystem.getInstance().findFileByPath(DataGripProjectUtil.getProjectsPath());
    if (projectsRoot == null) return;
    // Strict check: a base directory equal to the projects folder itself does not match, so the
    // method returns.
    if (!VfsUtilCore.isAncestor(projectsRoot, baseDir, true)) return;
    // Root model changes are applied and committed inside a write action.
    ApplicationManager.getApplication().runWriteAction(() -> {
      for (Module module : ModuleManager.getInstance(project).getModules()) {
        ModuleRootManager rootManager = ModuleRootManager.getInstance(module);
        ModifiableRootModel rootModel = rootManager.getModifiableModel();
        for (ContentEntry entry : rootModel.getContentEntries()) {
          VirtualFile entryFile = entry.getFile();
          // Entries whose file cannot be resolved are kept, as are entries outside the projects
          // folder.
          if (entryFile != null && VfsUtilCore.isAncestor(projectsRoot, entryFile, true)) {
            rootModel.removeContentEntry(entry);
          }
        }
        // Every module is set to inherit the SDK, even one that lost no content entries.
        rootModel.inheritSdk();
        rootModel.commit();
      }
    });
  }
}
