/*
 * Points the idea.system.path property at a temp folder, creates servers/cache there, and asks the
 * provider for the "servers" manager, clearing the property right after. The final check shows
 * that the manager keeps the base folder it resolved while the property was set.
 */
package com.intellij.javaee.directoryManager;

import host.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

/** The registered system folder managers: each server's folders get names that no folder there has and no earlier call gave. */
class JavaeeSystemBaseDirectoryManagerProviderTest {
  @Test
  void suggestsFreshFolderNames(@TempDir Path dir) throws Exception {
    System.setProperty("idea.system.path", dir.toString());
    Files.createDirectories(dir.resolve("servers/cache"));
    Launcher.load();
    SystemBaseDirectoryManager manager;
    try {
      manager = JavaeeSystemBaseDirectoryManagerProvider.getManagerInstance("servers");
    }
    finally {
      System.clearProperty("idea.system.path");
    }
    // A second request for the same name returns the same manager instance.
    assertSame(manager, JavaeeSystemBaseDirectoryManagerProvider.getManagerInstance("servers"));

    // cache already exists on disk, so the first suggestion is "cache_2"; the next is "cache_3",
    // because "cache_2" was already handed out.
    assertEquals("cache_2", manager.suggestNewDirectoryName("cache"));
    assertEquals("cache_3", manager.suggestNewDirectoryName("cache"));
    // The slash in "my/app" becomes an underscore.
    assertEquals("my_app", manager.suggestNewDirectoryName("my/app"));
    // The folder is resolved against the canonical form of the servers folder.
    assertEquals(new File(dir.resolve("servers").toFile().getCanonicalFile(), "cache_2"), manager.getDirectory("cache_2"));
  }
}
