package com.intellij.database.ide.actions;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/** Attaches folders to the project: each becomes a content root of the project's module. */
public class AttachDirectoryAction {
  /** Adds the folders the module does not hold yet as its content roots, in one write action. */
  public static void addDirectoriesWithUndo(@NotNull Project project, @NotNull List<VirtualFile> directories) {
    Module[] modules = ModuleManager.getInstance(project).getModules();
    if (modules.length == 0) return;
    Module module = modules[0];
    ApplicationManager.getApplication().runWriteAction(() -> {
      ModifiableRootModel model = ModuleRootManager.getInstance(module).getModifiableModel();
      for (VirtualFile directory : directories) {
        boolean attached = false;
        for (VirtualFile root : model.getContentRoots()) {
          attached |= VfsUtilCore.isAncestor(root, directory, false);
        }
        for (VirtualFile other : directories) {
          attached |= VfsUtilCore.isAncestor(other, directory, true);
        }
        if (!attached) model.addContentEntry(directory);
      }
      model.commit();
    });
  }

  /** The folders attached to the project: the content roots of its module; none where it has no module. */
  public static @NotNull List<VirtualFile> getAttachedDirectories(@NotNull Project project) {
    Module[] modules = ModuleManager.getInstance(project).getModules();
    return modules.length == 0 ? List.of() : List.of(ModuleRootManager.getInstance(modules[0]).getContentRoots());
  }

  /** Asks for folders, attaches them, and hands them on; nothing happens when none is chosen. */
  public static void chooseAndAddDirectoriesWithUndo(@NotNull Project project, @NotNull Consumer<List<VirtualFile>> onAttached) {
    FileChooserDescriptor descriptor = new FileChooserDescriptor(false, true, false, false, false, true);
    List<VirtualFile> directories = List.of(FileChooser.chooseFiles(descriptor, project, null));
    if (directories.isEmpty()) return;
    addDirectoriesWithUndo(project, directories);
    onAttached.accept(directories);
  }
}
