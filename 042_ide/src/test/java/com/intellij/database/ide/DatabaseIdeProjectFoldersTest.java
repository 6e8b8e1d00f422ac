/*
 * Points idea.config.path at a temp folder before loading, so the projects folder lies inside it,
 * and restores the old value in finally. The module's roots are replaced by a settings folder
 * under projects/sales and a scripts folder in a second temp folder. The configurator then runs on
 * scripts and on projects/sales in turn. After that the attach processor runs twice on the same
 * new folder.
 */
package com.intellij.database.ide;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.DirectoryProjectConfigurator;
import com.intellij.projectImport.ProjectAttachProcessor;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered project configurator drops the content roots that lie inside the projects folder from a project
 * opened there (and leaves a project elsewhere alone); the registered attach processor attaches an opened folder to the
 * project as a content root, once.
 */
class DatabaseIdeProjectFoldersTest {
  @Test
  void projectFolderContentDroppedAndOpenedFolderAttached(@TempDir Path config, @TempDir Path elsewhere) throws Exception {
    String saved = System.getProperty("idea.config.path");
    // Set before loading, so whatever reads the configuration path while loading sees the temp
    // folder.
    System.setProperty("idea.config.path", config.toString());
    Launcher.load();
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("db", elsewhere.resolve("db"));
    try {
      VirtualFile base = dir(config.resolve("projects/sales"));
      VirtualFile stored = dir(config.resolve("projects/sales/.idea"));
      VirtualFile scripts = dir(elsewhere.resolve("scripts"));
      ModuleRootManager roots = ModuleRootManager.getInstance(module);
      // Removes the roots the new module starts with, so the two added next are its only roots.
      List.of(roots.getContentRoots()).forEach(roots::removeContentRoot);
      roots.addContentRoot(stored);
      roots.addContentRoot(scripts);

      DirectoryProjectConfigurator configurator = Registry.<DirectoryProjectConfigurator>extensions("com.intellij.directoryProjectConfigurator")
        .stream().filter(DataGripProjectConfigurator.class::isInstance).findFirst().orElseThrow();
      // scripts lies outside the projects folder, so both roots stay.
      configurator.configureProject(project, scripts, new Ref<>(), false);
      assertEquals(List.of(stored, scripts), List.of(roots.getContentRoots()));
      // Opening projects/sales drops stored, which lies inside the projects folder, and keeps
      // scripts.
      configurator.configureProject(project, base, new Ref<>(), false);
      assertEquals(List.of(scripts), List.of(roots.getContentRoots()));

      ProjectAttachProcessor attach = Registry.<ProjectAttachProcessor>extensions("com.intellij.projectAttachProcessor").stream()
        .filter(DataGripProjectAttachProcessor.class::isInstance).findFirst().orElseThrow();
      Path reports = Files.createDirectories(elsewhere.resolve("reports"));
      // The second attach of the same folder also reports true but adds no root: reports appears
      // once, after scripts.
      assertTrue(attach.attachToProject(project, reports, null));
      assertTrue(attach.attachToProject(project, reports, null));
      assertEquals(List.of("scripts", "reports"), Arrays.stream(roots.getContentRoots()).map(VirtualFile::getName).toList());
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
      // Restores the earlier value, or clears the property when it was unset, so later runs do not
      // see the temp path.
      if (saved == null) System.clearProperty("idea.config.path");
      else System.setProperty("idea.config.path", saved);
    }
  }

  /**
   * Creates the folder, with any missing parents, and returns its VirtualFile.
   */
  private static VirtualFile dir(Path path) throws Exception {
    return LocalFileSystem.getInstance().findFileByNioFile(Files.createDirectories(path));
  }
}
