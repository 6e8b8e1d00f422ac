/*
 * Checks that the registered go.mod highlighting pass marks exactly one range in a module file
 * with two replace directives: the one whose target is a relative path, not the one whose target
 * is another module. The test writes go.mod into a temporary folder and opens that folder as a new
 * project. It then builds the main pass from the factory found through the pass registrar and runs
 * its collection step directly, with no editor or daemon, before comparing the highlighted range
 * against the text it wrote.
 */
package com.selradex.vgo.mod.highlighting;

import com.intellij.codeHighlighting.TextEditorHighlightingPass;
import com.intellij.codeHighlighting.TextEditorHighlightingPassRegistrar;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.HighlightInfoProcessor;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import host.Launcher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VgoLocalPathsHighlightingPassTest {
  /** The registered pass warns of a replacement by a local path, not of one by another module. */
  @Test
  void warnsOfReplacementsByLocalPaths(@TempDir Path folder) throws Exception {
    // Each plugin load report must list no failures before any project is built, and its text
    // becomes the failure message, so a broken registration fails here and not later as a missing
    // factory.
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    String text = """
      module example.com/shop

      replace example.com/lib v1.2.0 => ../lib
      replace golang.org/x/text => example.com/text v0.3.8
      """;
    Files.writeString(folder.resolve("go.mod"), text);
    Project project = ProjectManagerEx.getInstanceEx().newProject(folder, "shop", true);
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(folder.resolve("go.mod")));
    VgoCheckLocalPathsHighlightingPassFactory factory = TextEditorHighlightingPassRegistrar.getInstance(project).getFactories().stream()
      .filter(VgoCheckLocalPathsHighlightingPassFactory.class::isInstance).map(VgoCheckLocalPathsHighlightingPassFactory.class::cast)
      .findFirst().orElseThrow();

    TextEditorHighlightingPass pass = factory.createMainHighlightingPass(file, PsiDocumentManager.getInstance(project).getDocument(file),
                                                                        HighlightInfoProcessor.getEmpty());
    pass.doCollectInformation(new EmptyProgressIndicator());
    List<HighlightInfo> infos = pass.getInfos();
    assertEquals(1, infos.size());
    HighlightInfo info = infos.get(0);
    // The offsets index the written string directly, which holds because the file is read from
    // exactly that text; the range must cover the path alone, without the arrow or the module
    // path.
    assertEquals("../lib", text.substring(info.getActualStartOffset(), info.getActualEndOffset()));
    assertEquals("The replacement is a local path, which others who build the module may not have", info.getDescription());
  }
}
