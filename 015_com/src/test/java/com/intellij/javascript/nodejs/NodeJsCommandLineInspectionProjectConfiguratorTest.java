/*
 * Runs the Node.js configurator for command-line inspections with a real npm on a package.json
 * created in a temporary folder. It checks the configurator's log messages and the lock file that
 * npm leaves behind. onPath looks for an executable of the given name in each folder of PATH. The
 * test is skipped when node or npm is missing.
 */
package com.intellij.javascript.nodejs;

import com.intellij.ide.CommandLineInspectionProjectConfigurator;
import com.intellij.javascript.nodejs.library.NodeModulesDirectoryManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.jupiter.api.Assertions.*;

class NodeJsCommandLineInspectionProjectConfiguratorTest {
  private static boolean onPath(String name) {
    for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
      if (new File(dir, name).canExecute()) return true;
    }
    return false;
  }

  /**
   * The job: a package.json made in the project is seen by the node_modules manager's file listener, and the registered
   * configurator runs npm install (Debian's node and npm, no dependencies, registry set to nothing) in its folder.
   */
  @Test
  void runsNpmInstallInEachPackageJsonOfTheProject() throws Exception {
    Assumptions.assumeTrue(onPath("node") && onPath("npm"), "node and npm are not installed");
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = host.Registry.project();
    // Takes the configurator from the registered extensions rather than constructing it, so its
    // registration is checked as well.
    CommandLineInspectionProjectConfigurator configurator = host.Registry.<CommandLineInspectionProjectConfigurator>extensions(
      "com.intellij.commandLineInspectionProjectConfigurator").stream()
      .filter(c -> c instanceof NodeJsCommandLineInspectionProjectConfigurator).findFirst().orElseThrow();
    assertEquals("nodejs", configurator.getName());
    // The manager is fetched before the file exists, so it is running when package.json appears.
    NodeModulesDirectoryManager.getInstance(project);
    Path dir = Files.createTempDirectory("cliconf").toRealPath();
    // The .npmrc turns off audit, funding and update notices and points the registry at a local
    // port; with no dependencies npm has nothing to fetch.
    Files.writeString(dir.resolve(".npmrc"), "audit=false\nfund=false\nupdate-notifier=false\nregistry=http://127.0.0.1:9/\n");
    // Creates the file through the virtual file system so listeners hear of it, and only then
    // writes its content on disk.
    VirtualFile packageJson = LocalFileSystem.getInstance().findFileByNioFile(dir).findOrCreateChildData(this, "package.json");
    Files.writeString(dir.resolve("package.json"), "{\"name\": \"demo\", \"version\": \"1.0.0\", \"dependencies\": {}}\n");
    List<String> messages = new CopyOnWriteArrayList<>();
    // The file is deleted whatever the outcome, so no package.json is left in the project for
    // later tests.
    try {
      configurator.configureProject(project, new CommandLineInspectionProjectConfigurator.ConfiguratorContext() {
        @Override
        public com.intellij.ide.CommandLineInspectionProgressReporter getLogger() {
          return (level, message) -> messages.add(message);
        }
      });
    }
    finally {
      packageJson.delete(this);
    }
    // The first message counts the package.json files found; the count is matched loosely because
    // the project may hold others.
    assertTrue(messages.get(0).matches("Detected \\d+ package.json files under the project to install dependencies"), messages.toString());
    // A package-lock.json beside the package.json shows that npm install ran in that folder.
    assertTrue(Files.exists(dir.resolve("package-lock.json")), messages.toString());
    assertFalse(messages.stream().anyMatch(m -> m.startsWith("Error")), messages.toString());
  }
}
