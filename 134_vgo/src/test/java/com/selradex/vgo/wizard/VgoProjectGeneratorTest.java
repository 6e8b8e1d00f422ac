/*
 * Checks the registered Go modules project generator on a fresh project named after its folder,
 * shop. Generating writes go.mod with a module directive that quotes the project name and turns
 * the integration on in the project settings. The written file must also parse, so that its module
 * directive's identifier is the quoted name. The generator gets the default settings of its own
 * peer and the project's first module.
 */
package com.selradex.vgo.wizard;

import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.mod.psi.VgoModuleDirective;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;

import host.Launcher;
import host.Registry;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VgoProjectGeneratorTest {
  /** The registered Go modules project generator writes the project's go.mod and turns the integration on. */
  @Test
  void newProjectGetsGoModAndTheIntegration(@TempDir Path parent) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Path folder = Files.createDirectory(parent.resolve("shop"));
    Project project = ProjectManagerEx.getInstanceEx().newProject(folder, "shop", true);
    // A new project is expected to hold at least one module; the index throws if it holds none.
    Module module = ModuleManager.getInstance(project).getModules()[0];
    VirtualFile baseDir = LocalFileSystem.getInstance().findFileByNioFile(folder);
    VgoProjectGenerator generator = Registry.<Object>extensions("com.intellij.directoryProjectGenerator").stream()
      .filter(VgoProjectGenerator.class::isInstance).map(VgoProjectGenerator.class::cast).findFirst().orElseThrow();

    generator.generateProject(project, baseDir, generator.createPeer().getSettings(), module);
    // go.mod is written on the event thread, after what is queued there
    javax.swing.SwingUtilities.invokeAndWait(() -> { });

    // The whole file must equal the directive exactly, with no trailing newline.
    assertEquals("module \"shop\"", Files.readString(folder.resolve("go.mod")));
    assertTrue(VgoProjectSettings.getInstance(project).isIntegrationEnabled());
    VirtualFile goMod = LocalFileSystem.getInstance().findFileByNioFile(folder.resolve("go.mod"));
    // The go.mod virtual file is looked up again after the write; the identifier's text keeps the
    // quotes as they appear in the file.
    assertEquals("\"shop\"", PsiTreeUtil.findChildOfType(PsiManager.getInstance(project).findFile(goMod), VgoModuleDirective.class)
      .getIdentifier().getText());
  }
}
