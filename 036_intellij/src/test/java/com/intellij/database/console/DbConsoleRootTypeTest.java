/*
 * Points the platform's system path at a temporary directory, then checks how the console root
 * type tells its console files from other files. A file created where the root type keeps a data
 * source's consoles must count as a console and report that data source's id. A file elsewhere
 * must count as neither. The previous system path is put back afterwards.
 */
package com.intellij.database.console;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import host.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class DbConsoleRootTypeTest {
  @TempDir
  Path dir;

  @Test
  void consoleFilesAreKnownByTheirFolderAndNameTheirDataSource() throws Exception {
    // setProperty returns the previous value, which is kept so the finally block can restore it;
    // the property is set before Launcher.load.
    String systemPath = System.setProperty("idea.system.path", dir.toString());
    try {
      Launcher.load();
      check();
    }
    finally {
      // A property that was unset is cleared rather than set back, because System.setProperty
      // rejects a null value.
      if (systemPath == null) System.clearProperty("idea.system.path");
      else System.setProperty("idea.system.path", systemPath);
    }
  }

  private void check() throws Exception {
    // the registered root type keeps each data source's consoles in a folder named by its id
    DbConsoleRootType type = DbConsoleRootType.getInstance();
    File console = new File(type.getContentRootPath("ds-42"), "console.sql");
    // mkdirs must create the folder here, which the fresh temporary directory ensures.
    assertTrue(console.getParentFile().mkdirs());
    Files.writeString(console.toPath(), "select 1;");
    VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(console);
    assertTrue(DbConsoleRootType.isConsoleFile(file));
    assertEquals("ds-42", DbConsoleRootType.getDataSourceId(file));

    File other = dir.resolve("script.sql").toFile();
    Files.writeString(other.toPath(), "select 2;");
    VirtualFile plain = LocalFileSystem.getInstance().findFileByIoFile(other);
    // A file outside the console folders is not a console file and has no data source id.
    assertFalse(DbConsoleRootType.isConsoleFile(plain));
    assertNull(DbConsoleRootType.getDataSourceId(plain));
  }
}
