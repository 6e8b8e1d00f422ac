/*
 * Runs the registered GoModuleInitializerStartupActivity on two new projects and polls for its
 * effects rather than expecting them when runActivity returns. A folder with both Gopkg.toml and
 * Gopkg.lock is expected to raise the dep prompt and leave GOPATH indexing off; a folder with only
 * Gopkg.toml must end with indexing on and no prompt.
 */
package com.selradex.project;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.startup.StartupActivity;
import com.selradex.tools.GoNotification;
import host.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** On opening a project, the registered start-up activity runs the external tool integrators: dep asks to be enabled for a dep project. */
class GoModuleInitializerStartupActivityTest {
  /**
   * Key passed to GoNotification.find to look up the dep prompt in a project.
   */
  private static final String DEP_PROMPT = "go.dep.integrator.configure.or.ignore.integration";

  @Test
  void depAsksToBeEnabledInADepProjectAndGopathIndexingStaysOffOnlyThen(@TempDir Path folder) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // findExtension picks the activity out of the background post-startup extensions by its class.
    StartupActivity activity = ExtensionPointName.<StartupActivity>create("com.intellij.backgroundPostStartupActivity")
      .findExtension(GoModuleInitializerStartupActivity.class);

    Path shop = Files.createDirectories(folder.resolve("shop"));
    Files.writeString(shop.resolve("Gopkg.toml"), "ignored = [\"example.com/tools*\"]\n");
    // The lock file may be empty; together with Gopkg.toml it makes this folder count as a dep
    // project.
    Files.writeString(shop.resolve("Gopkg.lock"), "");
    Project depProject = ProjectManagerEx.getInstanceEx().newProject(shop, "shop", true);
    activity.runActivity(depProject);
    // Waits until the prompt exists, then fetches it again to inspect it.
    waitFor(() -> GoNotification.find(depProject, DEP_PROMPT) != null);
    GoNotification prompt = GoNotification.find(depProject, DEP_PROMPT);
    assertEquals("Dep projects were found in the project", prompt.getTitle());
    assertFalse(prompt.isExpired());
    assertFalse(GoProjectLibrariesService.getInstance(depProject).isIndexEntireGopath());

    // only a Gopkg.toml: no dep project, so GOPATH indexing is switched back on and dep does not ask
    Path plain = Files.createDirectories(folder.resolve("plain"));
    Files.writeString(plain.resolve("Gopkg.toml"), "");
    Project plainProject = ProjectManagerEx.getInstanceEx().newProject(plain, "plain", true);
    // Set on beforehand, so the wait below finds indexing on after the activity has run.
    GoProjectLibrariesService.getInstance(plainProject).setIndexEntireGopath(true);
    activity.runActivity(plainProject);
    waitFor(() -> GoProjectLibrariesService.getInstance(plainProject).isIndexEntireGopath());
    assertNull(GoNotification.find(plainProject, DEP_PROMPT));
  }

  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    // At most 2400 checks 25 ms apart, about 60 seconds, stopping as soon as the condition holds;
    // the assert then fails the test on timeout.
    for (int i = 0; i < 2400 && !condition.getAsBoolean(); i++) Thread.sleep(25);
    assertTrue(condition.getAsBoolean());
  }
}
