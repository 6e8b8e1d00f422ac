/*
 * Checks the per-module status tracker of the Go modules integration in a freshly made project.
 * One test checks that a pending go.mod creation in the module's folder makes prepareChange return
 * a non-null result. The other checks that the tracker's lifetime follows the integration setting
 * and its module's disposal. Each test first requires that no load report has failures, then turns
 * the integration on before asking the integration manager for the module's tracker.
 */
package com.selradex.vgo;

import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;

import host.Launcher;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VgoStatusTrackerTest {
  /** A go.mod about to be made in the module's folder starts a rescan of the module's go.mod files. */
  @Test
  void newGoModStartsARescan(@TempDir Path folder) throws Exception {
    // Each load report must have an empty failed list, and the report itself becomes the assertion
    // message.
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = ProjectManagerEx.getInstanceEx().newProject(folder, "shop", true);
    // The new project is expected to have at least one module, and the first is taken.
    Module module = ModuleManager.getInstance(project).getModules()[0];
    VgoProjectSettings.getInstance(project).setIntegrationEnabled(true);
    VgoStatusTracker tracker = VgoIntegrationManager.getInstance(project).getTracker(module);
    try {
      // The event describes go.mod as a file, neither a directory nor a refresh result, with no
      // requestor, and it is handed to prepareChange before anything exists on disk.
      VFileCreateEvent event = new VFileCreateEvent(null, LocalFileSystem.getInstance().findFileByNioFile(folder), "go.mod", false, false);
      assertNotNull(tracker.prepareChange(List.of(event)));
    }
    finally {
      // Disposing the module also ends its tracker, as the second test checks, so nothing from
      // this test stays live.
      Disposer.dispose(module);
    }
  }

  /** A module's tracker ends while the integration is off, a new one starts when it is back on, and it ends with the module. */
  @Test
  void trackerEndsWithTheIntegrationAndWithItsModule(@TempDir Path folder) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = ProjectManagerEx.getInstanceEx().newProject(folder, "shop", true);
    Module module = ModuleManager.getInstance(project).getModules()[0];
    VgoProjectSettings settings = VgoProjectSettings.getInstance(project);
    settings.setIntegrationEnabled(true);
    VgoStatusTracker tracker = VgoIntegrationManager.getInstance(project).getTracker(module);

    // Turning the integration off disposes the tracker at once, without waiting for the module to
    // go.
    settings.setIntegrationEnabled(false);
    assertTrue(Disposer.isDisposed(tracker));
    settings.setIntegrationEnabled(true);
    // Asking again after re-enabling must yield a new, live tracker, not the disposed one.
    VgoStatusTracker again = VgoIntegrationManager.getInstance(project).getTracker(module);
    assertNotSame(tracker, again);
    assertFalse(Disposer.isDisposed(again));

    // The replacement tracker is tied to the module's lifetime, so disposing the module disposes
    // it too.
    Disposer.dispose(module);
    assertTrue(Disposer.isDisposed(again));
  }
}
