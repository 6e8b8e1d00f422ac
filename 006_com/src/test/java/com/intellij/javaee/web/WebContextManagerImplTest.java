package com.intellij.javaee.web;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

/** The registered web context service: a folder's context folder is kept by URL, saved with the project and read back. */
class WebContextManagerImplTest {
  @Test
  void keepsTheContextFoldersAcrossItsState(@TempDir Path dir) throws Exception {
    Files.createDirectories(dir.resolve("web/pages"));
    Files.createDirectories(dir.resolve("web/includes"));
    Launcher.load();
    VirtualFile pages = LocalFileSystem.getInstance().findFileByIoFile(dir.resolve("web/pages").toFile());
    VirtualFile includes = LocalFileSystem.getInstance().findFileByIoFile(dir.resolve("web/includes").toFile());
    WebContextManager manager = WebContextManager.getInstance(Registry.project());
    assertInstanceOf(WebContextManagerImpl.class, manager);
    PsiManager psiManager = PsiManager.getInstance(Registry.project());
    long count = psiManager.getModificationTracker().getModificationCount();

    // the included pages resolve their paths from the pages folder; the code's caches are told of the change
    manager.setContextFolder(psiManager.findDirectory(includes), psiManager.findDirectory(pages));
    assertEquals(Map.of(includes, pages.getUrl()), manager.getMappings());
    assertEquals(count + 1, psiManager.getModificationTracker().getModificationCount());

    WebContextManagerImpl reopened = new WebContextManagerImpl();
    reopened.loadState(((WebContextManagerImpl)manager).getState());
    assertEquals(Map.of(includes, pages.getUrl()), reopened.getMappings());

    manager.setMappings(Map.of(pages, includes.getUrl()));
    assertEquals(Map.of(pages, includes.getUrl()), manager.getMappings());
  }
}
