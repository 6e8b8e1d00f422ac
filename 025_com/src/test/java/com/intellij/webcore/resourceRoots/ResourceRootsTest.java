/*
 * Marks a folder as a resource root in the web project structure page of a new module. It checks
 * that the mark is stored in the project's web resources configuration under its content root. A
 * second page then reads it back, and removing it counts as a change. The stored roots are saved
 * first and written back in the finally block, so the shared configuration is left as it was. Each
 * page gets its content entry editor through the page's editor field after createComponent.
 */
package com.intellij.webcore.resourceRoots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.MultiMap;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The directories page keeps a folder marked as a resource root under its content root; a page opened later shows it, and unmarking it is a change. */
class ResourceRootsTest {
  @Test
  void markedFolderIsKeptUnderItsContentRoot(@TempDir Path dir) throws Exception {
    Launcher.load();
    // The folder must exist on disk for the file system lookup below to find it.
    Files.createDirectories(dir.resolve("res"));
    Module module = ModuleManager.getInstance(Registry.project()).newModule("resourceRoots", dir);
    VirtualFile root = LocalFileSystem.getInstance().findFileByNioFile(dir);
    VirtualFile res = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("res"));
    WebResourcesPathsConfiguration config = WebResourcesPathsConfiguration.getInstance(module.getProject());
    // The map is kept so the finally block can restore the roots whatever the test leaves behind.
    MultiMap<String, String> before = config.getResourceRoots();
    try {
      WebIdeProjectStructureConfigurable page = new WebIdeProjectStructureConfigurable(module);
      page.createComponent();
      var entry = ((WebIdeProjectStructureConfigurable.MyCommonContentEntriesEditor)page.myEditor).createContentEntryEditor(root.getUrl());
      assertFalse(entry.hasResourceRoot(res));
      entry.addResourceRoot(res);
      assertTrue(page.isModified());
      page.apply();
      // After apply the page matches what it saved.
      assertFalse(page.isModified());
      // The stored map takes the content root URL to its resource root URLs, and here it holds
      // just the one marked folder.
      assertEquals(List.of(res.getUrl()), List.copyOf(config.getResourceRoots().get(root.getUrl())));
      page.disposeUIResources();

      // A new page reads the stored configuration, so the folder shows as marked without further
      // steps.
      WebIdeProjectStructureConfigurable again = new WebIdeProjectStructureConfigurable(module);
      again.createComponent();
      var entry2 = ((WebIdeProjectStructureConfigurable.MyCommonContentEntriesEditor)again.myEditor).createContentEntryEditor(root.getUrl());
      assertTrue(entry2.hasResourceRoot(res));
      entry2.removeResourceRoot(res.getUrl());
      assertTrue(again.isModified());
    }
    finally {
      config.setResourceRoots(before);
    }
  }
}
