/*
 * Tests the three registered Go project generators against a fresh project in a temporary folder.
 * Each is found by type among the directoryProjectGenerator extensions and run on the project's
 * first module, then the project's GOPATH indexing flag and the folder contents are checked. The
 * plain generator keeps the settings' choice and writes nothing. The dep generator turns indexing
 * off even when it was on. The App Engine generator writes hello.go, keeps an existing app.yaml
 * and turns indexing on.
 */
package com.selradex.wizard;

import com.selradex.appengine.wizard.GoNewAppEngineProjectSettings;
import com.selradex.dep.GoNewDepProjectSettings;
import com.selradex.project.GoProjectLibrariesService;
import com.selradex.wizard.appengine.GoAppEngineProjectGenerator;
import com.selradex.wizard.dep.GoDepProjectGenerator;
import com.selradex.wizard.empty.GoEmptyProjectGenerator;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.vfs.LocalFileSystem;

import host.Launcher;
import host.Registry;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoProjectGeneratorsTest {
  /** The registered plain Go project generator keeps the page's choice of indexing the whole GOPATH, and makes no files. */
  @Test
  void keepsTheGoPathIndexingChoice(@TempDir Path folder) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // The project must have at least one module, since generateProject below is given
    // getModules()[0].
    Project project = ProjectManagerEx.getInstanceEx().newProject(folder, "plain", true);
    GoEmptyProjectGenerator generator = Registry.<Object>extensions("com.intellij.directoryProjectGenerator").stream()
      .filter(GoEmptyProjectGenerator.class::isInstance).map(GoEmptyProjectGenerator.class::cast).findFirst().orElseThrow();
    GoNewEmptyProjectSettings settings = (GoNewEmptyProjectSettings)generator.createPeer().getSettings();
    // Settings from a new peer default to false, so this test covers only the unchecked choice.
    assertFalse(settings.indexEntireGoPath);

    generator.generateProject(project, LocalFileSystem.getInstance().findFileByNioFile(folder), settings,
                              ModuleManager.getInstance(project).getModules()[0]);

    assertFalse(GoProjectLibrariesService.getInstance(project).isIndexEntireGopath());
    // list() counts every entry, so even a hidden file or folder made by the generator would fail
    // this check.
    assertEquals(0, folder.toFile().list().length);
  }

  /** The registered dep project generator never indexes the whole GOPATH: dep resolves the dependencies per project. */
  @Test
  void depProjectsDoNotIndexTheWholeGoPath(@TempDir Path folder) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = ProjectManagerEx.getInstanceEx().newProject(folder, "deps", true);
    // Indexing is switched on first, so reading false afterwards shows the dep generator itself
    // turns it off.
    GoProjectLibrariesService.getInstance(project).setIndexEntireGopath(true);
    GoDepProjectGenerator generator = Registry.<Object>extensions("com.intellij.directoryProjectGenerator").stream()
      .filter(GoDepProjectGenerator.class::isInstance).map(GoDepProjectGenerator.class::cast).findFirst().orElseThrow();

    generator.generateProject(project, LocalFileSystem.getInstance().findFileByNioFile(folder),
                              (GoNewDepProjectSettings)generator.createPeer().getSettings(), ModuleManager.getInstance(project).getModules()[0]);

    assertFalse(GoProjectLibrariesService.getInstance(project).isIndexEntireGopath());
  }

  /** The registered App Engine generator writes app.yaml and the hello handler, keeps a file already there, and keeps the GOPATH choice. */
  @Test
  void writesTheAppEngineApplication(@TempDir Path folder) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = ProjectManagerEx.getInstanceEx().newProject(folder, "gae", true);
    GoAppEngineProjectGenerator generator = Registry.<Object>extensions("com.intellij.directoryProjectGenerator").stream()
      .filter(GoAppEngineProjectGenerator.class::isInstance).map(GoAppEngineProjectGenerator.class::cast).findFirst().orElseThrow();
    assertEquals("App Engine", generator.getName());
    // An app.yaml written before generating must come out unchanged, as the exact read-back below
    // checks.
    Files.writeString(folder.resolve("app.yaml"), "runtime: go111\n");

    // The settings are built directly; their second argument true is the GOPATH choice, which the
    // check below reads back as true.
    generator.generateProject(project, LocalFileSystem.getInstance().findFileByNioFile(folder), new GoNewAppEngineProjectSettings(null, true),
                              ModuleManager.getInstance(project).getModules()[0]);

    assertEquals("runtime: go111\n", Files.readString(folder.resolve("app.yaml")));
    // hello.go must register handler at the root path through http.HandleFunc.
    assertTrue(Files.readString(folder.resolve("hello.go")).contains("http.HandleFunc(\"/\", handler)"));
    assertTrue(GoProjectLibrariesService.getInstance(project).isIndexEntireGopath());
  }
}
