/*
 * Checks the lookup of the global type-definitions folder against a temporary system path. The
 * system-path property is pointed at a fresh folder, and the lookup is tried both before and after
 * the folder exists. The property is put back afterwards so that later tests see the old system
 * path.
 */
package com.intellij.lang.typescript.library.download;

import com.intellij.openapi.vfs.VirtualFile;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class TypeScriptDefinitionFilesDirectoryTest {
  /** The job: the global @types folder is found under the system folder's extLibs, and kept once found. */
  @Test
  void findsTheGlobalTypesFolderOfTheSystemFolder() throws Exception {
    String old = System.getProperty("idea.system.path");
    // toRealPath resolves links in the temporary path, so the expected string is built from the
    // same resolved path that the lookup walks.
    Path system = Files.createTempDirectory("system").toRealPath();
    System.setProperty("idea.system.path", system.toString());
    try {
      // The folder is not created yet, so null is expected here. Because the same lookup then
      // succeeds, a miss is evidently not kept as the lasting result.
      assertNull(TypeScriptDefinitionFilesDirectory.getGlobalTypesDirectory());
      Path types = Files.createDirectories(system.resolve("extLibs/global-types/node_modules/@types"));
      VirtualFile dir = TypeScriptDefinitionFilesDirectory.getGlobalTypesDirectory();
      // Backslashes become forward slashes because virtual file paths use '/' on every platform.
      assertEquals(types.toString().replace('\\', '/'), dir.getPath());
      assertSame(dir, TypeScriptDefinitionFilesDirectory.getGlobalTypesDirectory());
    }
    finally {
      // If the property had no value before the test, it is cleared rather than set, so no empty
      // value is left behind.
      if (old == null) System.clearProperty("idea.system.path"); else System.setProperty("idea.system.path", old);
    }
  }
}
