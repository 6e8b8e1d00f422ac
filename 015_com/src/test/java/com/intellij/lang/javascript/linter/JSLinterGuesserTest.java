/*
 * Checks the project configurator that enables linters from package.json files. A test descriptor,
 * Linter, records each enable, disable and import call as a string and answers hasConfigFiles from
 * a field. It is added to the linter descriptor extensions, a module is rooted at a temporary
 * folder, and configureProject runs twice. With one package.json naming both the config section
 * and the package, the linter is enabled once, its settings are imported, and the first action of
 * the shown notification disables it. With a second package.json and config files present, nothing
 * is called.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSLinterGuesserTest {
  /** A linter, as a linter plug-in registers its descriptor; its name and package match no other project. */
  public static class Linter extends JSLinterDescriptor {
    /**
     * Call log in order: enable carries the number of package.json files it got, and import
     * carries the enable case.
     */
    final List<String> calls = new ArrayList<>();
    /**
     * Returned by hasConfigFiles; false until the second scenario sets it.
     */
    boolean configFiles;

    @Override public String getDisplayName() { return "H70Lint"; }
    @Override public String packageName() { return "h70-lint"; }
    @Override public String packageJsonSectionName() { return "h70lintConfig"; }
    /**
     * false makes this a linter of one root, which the second scenario depends on.
     */
    @Override public boolean supportsMultipleRoots() { return false; }
    @Override public boolean hasConfigFiles(Project project) { return configFiles; }
    /**
     * Records the count of package.json files passed and reports success.
     */
    @Override public boolean enable(Project project, Collection<PackageJsonData> files) { calls.add("enable " + files.size()); return true; }
    @Override public void disable(Project project) { calls.add("disable"); }
    @Override public void importSettings(Project project, JSLinterGuesser.EnableCase enableCase) { calls.add("import " + enableCase); }
  }

  /** The job: the registered configurator switches on the linters the project's package.json names, and offers to switch them off. */
  @Test
  void enablesLintersOfPackageJson(@TempDir Path dir) throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    JSLinterGuesser guesser = host.Registry.<Object>extensions("com.intellij.platform.DirectoryProjectConfigurator").stream()
      .filter(JSLinterGuesser.class::isInstance).map(JSLinterGuesser.class::cast).findFirst().orElseThrow();
    Linter linter = new Linter();
    // Registered before configureProject runs, so the configurator can find the descriptor.
    host.Registry.addExtension("JavaScript.linter.descriptor", linter);
    Project project = host.Registry.project();
    Files.createDirectories(dir.resolve("a"));
    // Folder a gets a package.json with both the h70lintConfig section and h70-lint as a dev
    // dependency.
    Files.writeString(dir.resolve("a/package.json"), "{\"h70lintConfig\": {}, \"devDependencies\": {\"h70-lint\": \"1.0.0\"}}");
    Module module = ModuleManager.getInstance(project).newModule("h70lint", dir);
    try {
      // Runs the configuration with a null base folder and a new empty Ref.
      guesser.configureProject(project, null, new Ref<>(), false);
      // the section wins over the dependency as the reason shown
      assertEquals(List.of("enable 1", "import configSection"), linter.calls);
      // Finds the notification among the notifications extensions by the start of its text, which
      // names the linter and the section.
      Notification shown = host.Registry.<Notification>extensions("notifications").stream()
        .filter(n -> n.getContent().startsWith("H70Lint is enabled: package.json has the h70lintConfig section")).findFirst().orElseThrow();
      ((NotificationAction)shown.getActions().get(0)).actionPerformed(null, shown);
      // The notification's action appends disable as the third call, after enable and import.
      assertEquals("disable", linter.calls.get(2));

      // with a second package.json the linter (one root only) goes by its config files, and it is not installed here
      linter.calls.clear();
      // The log was just emptied and config files are now reported, so the check below sees only
      // the second pass.
      linter.configFiles = true;
      Files.createDirectories(dir.resolve("b"));
      // Folder b's package.json has the section but no dependency on h70-lint.
      Files.writeString(dir.resolve("b/package.json"), "{\"h70lintConfig\": {}}");
      guesser.configureProject(project, null, new Ref<>(), false);
      // No call at all: no enable, import or disable.
      assertEquals(List.of(), linter.calls);
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
      // The descriptor stays registered, so its flag is reset for any later code that reaches it.
      linter.configFiles = false;
    }
  }
}
