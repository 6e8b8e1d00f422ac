/*
 * Checks how the registered VgoRootsProvider answers whether GOPATH sources are indexed, before
 * and after the project's Go modules integration is switched on. The provider is taken from the
 * extensions registered under the GoRootsProvider interface name, and the same project is asked
 * twice, so the answer must follow the setting at the time of each call.
 */
package com.selradex.vgo.project;

import com.selradex.project.GoRootsProvider;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.util.ThreeState;

import host.Launcher;
import host.Registry;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VgoRootsProviderTest {
  /** While Go modules are on, the registered roots provider stops the indexing of GOPATH sources; else it leaves the choice to others. */
  @Test
  void goPathSourcesAreNotIndexedWhileModulesAreOn(@TempDir Path folder) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = ProjectManagerEx.getInstanceEx().newProject(folder, "shop", true);
    GoRootsProvider provider = Registry.<Object>extensions(GoRootsProvider.class.getName()).stream()
      .filter(VgoRootsProvider.class::isInstance).map(GoRootsProvider.class::cast).findFirst().orElseThrow();

    assertEquals(ThreeState.UNSURE, provider.indexGoPathSources(project));
    VgoProjectSettings.getInstance(project).setIntegrationEnabled(true);
    assertEquals(ThreeState.NO, provider.indexGoPathSources(project));
  }
}
