/*
 * Checks which position converter the debugger's factory chooses for a module, before and after
 * the Go modules integration is turned on. The project is made in a fresh app folder holding a
 * go.mod and a main.go. With the integration on, the converter must be a caching one, and it must
 * map main.go's path, given as a remote path, back to its local virtual file.
 */
package com.selradex.vgo.dlv;

import com.selradex.dlv.location.DlvPositionConverter;
import com.selradex.dlv.location.DlvPositionConverterFactory;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.vfs.LocalFileSystem;

import host.Launcher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VgoDlvPositionConverterFactoryTest {
  /** The debugger's converter is the Go modules one, kept in a cache, while the integration is on; it maps a remote path back to its file. */
  @Test
  void debuggerUsesTheModulesConverterWhileTheIntegrationIsOn(@TempDir Path parent) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Path folder = Files.createDirectory(parent.resolve("app"));
    Files.writeString(folder.resolve("go.mod"), "module example.com/app\n");
    Path main = Files.writeString(folder.resolve("main.go"), "package main\n\nfunc main() {}\n");
    Project project = ProjectManagerEx.getInstanceEx().newProject(folder, "app", true);
    Module module = ModuleManager.getInstance(project).getModules()[0];
    // The remote path set holds main.go's own local path, so the lookup below should land on that
    // same file.
    Set<String> remotePaths = Set.of(main.toString());

    // While the integration is off, the factory must return a converter that is not the caching
    // kind.
    assertFalse(DlvPositionConverterFactory.create(project, module, remotePaths) instanceof DlvPositionConverter.Caching);
    VgoProjectSettings.getInstance(project).setIntegrationEnabled(true);
    // The factory is asked again, not reused, because its choice depends on the setting at the
    // time of the call.
    DlvPositionConverter converter = DlvPositionConverterFactory.create(project, module, remotePaths);

    assertTrue(converter instanceof DlvPositionConverter.Caching, String.valueOf(converter));
    // The expected file is the one the local file system finds for main.go.
    assertEquals(LocalFileSystem.getInstance().findFileByNioFile(main), converter.toLocalFile(main.toString()));
  }
}
