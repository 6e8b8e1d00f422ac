/*
 * Checks that the project's library provider serves the bundled TypeScript libraries by default.
 * Once the compiler settings point at a package's lib folder containing the server script, the
 * watcher hands that folder's declaration files to the provider in place of the bundled ones. The
 * finally block restores the settings and the stored directory path, so the bundled state returns.
 */
package com.intellij.lang.typescript.library;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class TypeScriptLibraryProviderTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /** The job: the TypeScript package the settings name (its lib folder with the server) gives the libraries, in place of the bundled ones. */
  @Test
  void packageLibrariesReplaceBundled(@TempDir Path dir) throws Exception {
    Project project = host.Registry.project();
    TypeScriptLibraryProvider provider = TypeScriptLibraryProvider.getService(project);
    assertInstanceOf(TypeScriptLibraryProviderImpl.class, provider);
    // A bundled library name is recognized before any package is configured.
    assertTrue(provider.isLibraryFileName("lib.es5.d.ts"), "bundled");
    assertTrue(provider.getAllCustomLibraries().isEmpty());

    Path lib = Files.createDirectories(dir.resolve("node_modules/typescript/lib"));
    // The empty server script marks the folder as a TypeScript lib folder; lib.es2015.d.ts is the
    // only library file in it.
    Files.writeString(lib.resolve("tsserver.js"), "");
    Files.writeString(lib.resolve("lib.es2015.d.ts"), "interface Promise<T> {}\n");
    TypeScriptCompilerSettings settings = TypeScriptCompilerSettings.getSettings(project);
    TypeScriptServiceDirectoryWatcher watcher = TypeScriptServiceDirectoryWatcher.getService(project);
    try {
      settings.setVersionType(TypeScriptCompilerSettings.TypeScriptCompilerVersionType.SERVICE_DIRECTORY);
      settings.setTypeScriptServiceDirectory(lib.toString());
      // Runs under a read action and returns the directory the watcher settled on, which must be
      // the configured lib folder.
      assertEquals(lib.toString(), ReadAction.compute(watcher::calcServiceDirectoryAndRefresh));
      javax.swing.SwingUtilities.invokeAndWait(() -> { }); // the watcher tells the provider on the event thread
      VirtualFile es2015 = LocalFileSystem.getInstance().findFileByPath(lib.resolve("lib.es2015.d.ts").toString());
      // The package's lib.es2015.d.ts becomes the only custom library.
      assertEquals(java.util.Set.of(es2015), provider.getAllCustomLibraries());
      // The short name es2015 maps to the file lib.es2015.d.ts.
      assertEquals(es2015, ReadAction.compute(() -> provider.findLibraryByShortName("es2015")));
      assertFalse(provider.isLibraryFileName("lib.es5.d.ts"), "the package's libraries are current");
    }
    finally {
      // Restores the default version type, clears the stored directory and path, and has the
      // watcher recompute so the provider drops the package libraries.
      settings.setVersionType(TypeScriptCompilerSettings.TypeScriptCompilerVersionType.EMBEDDED_OR_DETECTED);
      settings.setTypeScriptServiceDirectory(null);
      PropertiesComponent.getInstance(project).unsetValue(TypeScriptServiceDirectoryWatcher.TS_EXTERNAL_DIRECTORY_PATH);
      watcher.update();
    }
    // Checked after the restore, so later tests start with no custom libraries.
    assertTrue(provider.getAllCustomLibraries().isEmpty());
  }
}
