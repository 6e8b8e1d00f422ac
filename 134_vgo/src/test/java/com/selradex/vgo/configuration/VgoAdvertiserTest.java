package com.selradex.vgo.configuration;

import com.selradex.project.GoModuleInitializerStartupActivity;
import com.selradex.project.GoProjectLibrariesService;
import com.selradex.tools.GoNotification;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.vfs.LocalFileSystem;

import host.Launcher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VgoAdvertiserTest {
  private static final String PROMPT = "go.vgo.integrator.configure.or.ignore.integration";

  /**
   * The job: in a project opened with no go.mod, the start-up activity starts the Go modules advertiser, and a go.mod
   * made in the project's folder then makes it ask to enable Go modules, naming the module's folder; one made outside
   * the project does not.
   */
  @Test
  void asksToEnableGoModulesWhenAGoModAppearsInTheProject(@TempDir Path folder) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    StartupActivity activity = ExtensionPointName.<StartupActivity>create("com.intellij.backgroundPostStartupActivity")
      .findExtension(GoModuleInitializerStartupActivity.class);
    Path shop = Files.createDirectories(folder.resolve("shop"));
    Path other = Files.createDirectories(folder.resolve("other"));
    Project project = ProjectManagerEx.getInstanceEx().newProject(shop, "shop", true);
    // the dependency managers' check turns whole-GOPATH indexing back on right after it starts the advertisers
    GoProjectLibrariesService.getInstance(project).setIndexEntireGopath(true);
    activity.runActivity(project);
    waitFor(() -> GoProjectLibrariesService.getInstance(project).isIndexEntireGopath());

    LocalFileSystem.getInstance().findFileByNioFile(other).createChildData(this, "go.mod");
    Thread.sleep(200);
    assertNull(GoNotification.find(project, PROMPT));

    LocalFileSystem.getInstance().findFileByNioFile(shop).createChildData(this, "go.mod");
    waitFor(() -> GoNotification.find(project, PROMPT) != null);
    assertEquals("Module path: " + shop.toString().replace('\\', '/'), GoNotification.find(project, PROMPT).getContent());
  }

  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 2400 && !condition.getAsBoolean(); i++) Thread.sleep(25);
    assertTrue(condition.getAsBoolean());
  }
}
