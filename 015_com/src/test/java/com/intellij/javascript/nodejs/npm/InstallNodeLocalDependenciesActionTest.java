/*
 * Runs the registered "install dependencies" action on a selected `package.json` and checks that
 * npm really installed. The action is first updated to check its enabled state and text, then
 * performed; the test then polls the file system for npm's output. It runs only where both `node`
 * and `npm` are executable on PATH, and otherwise JUnit skips it.
 */
package com.intellij.javascript.nodejs.npm;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class InstallNodeLocalDependenciesActionTest {
  /** Debian's node and npm on the path (CI installs nodejs and npm). */
  private static boolean onPath(String name) {
    // Each PATH entry is tried in order, and the first folder holding an executable file of that
    // name is enough.
    for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
      if (new File(dir, name).canExecute()) return true;
    }
    return false;
  }

  /**
   * The job: the registered install-dependencies action is offered on a selected package.json as "Run 'npm install'"
   * and runs npm install in its folder with the project's node (npm's registry set to nothing here: the one dependency
   * is a folder beside it), which links the dependency into node_modules.
   */
  @Test
  void installsTheDependenciesOfASelectedPackageJson() throws Exception {
    // A failed assumption skips the test instead of failing it.
    Assumptions.assumeTrue(onPath("node") && onPath("npm"), "node and npm are not installed");
    // Each load report must have an empty `failed` list, or the report's text is shown as the
    // failure message.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = host.Registry.project();
    Path dir = Files.createTempDirectory("npminstall").toRealPath();
    Files.createDirectories(dir.resolve("dep"));
    Files.writeString(dir.resolve("dep/package.json"), "{\"name\": \"dep\", \"version\": \"1.0.0\"}\n");
    Files.writeString(dir.resolve("package.json"), "{\"name\": \"demo\", \"version\": \"1.0.0\", \"dependencies\": {\"dep\": \"file:./dep\"}}\n");
    // Audit, funding and update notices are off. The registry points at a local address the test
    // does not serve, so only the `file:./dep` dependency, a folder beside the package, can be
    // installed.
    Files.writeString(dir.resolve(".npmrc"), "audit=false\nfund=false\nupdate-notifier=false\nregistry=http://127.0.0.1:9/\n");
    VirtualFile packageJson = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("package.json"));

    AnAction action = ActionManager.getInstance().getAction("InstallNodeLocalDependencies");
    // The data context carries the project and the selected files, as an array holding just the
    // `package.json`.
    DataContext context = SimpleDataContext.getSimpleContext(Map.of(CommonDataKeys.PROJECT.getName(), project,
                                                                    CommonDataKeys.VIRTUAL_FILE_ARRAY.getName(), new VirtualFile[]{packageJson}), null);
    AnActionEvent event = AnActionEvent.createFromDataContext("", new Presentation(), context);
    // The action fills in the fresh presentation itself: visible, enabled and with its text.
    action.update(event);
    assertTrue(event.getPresentation().isEnabledAndVisible());
    assertEquals("Run 'npm install'", event.getPresentation().getText());

    action.actionPerformed(event);
    Path installed = dir.resolve("node_modules/dep/package.json");
    Path lock = dir.resolve("package-lock.json");
    // The install runs after `actionPerformed` returns. The loop waits up to 600 × 100 ms, 60
    // seconds, for both the linked dependency and npm's lock file.
    for (int i = 0; i < 600 && !(Files.exists(installed) && Files.exists(lock)); i++) Thread.sleep(100);
    assertTrue(Files.exists(installed), "npm install did not link the dependency");
    assertTrue(Files.exists(lock));
  }
}
