/*
 * Writes a go.mod holding module, go, require-block and replace directives plus one malformed
 * line. It opens the file in a new project and checks its file type, the PSI tree built for it and
 * its single parse error. The require block and the replacement are read through
 * getModuleSpecList, getSource and getTarget, and the first required spec goes through the
 * unused-dependency inspection's indirect-comment check.
 */
package com.selradex.vgo.mod;

import com.selradex.vgo.mod.psi.VgoFile;
import com.selradex.vgo.mod.psi.VgoGoVersionDirective;
import com.selradex.vgo.mod.psi.VgoModuleDirective;
import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.selradex.vgo.mod.psi.VgoReplaceDirective;
import com.selradex.vgo.mod.psi.VgoReplacement;
import com.selradex.vgo.mod.psi.VgoRequireDirective;
import com.selradex.vgo.mod.inspections.VgoUnusedDependencyInspection;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;

import host.Launcher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VgoFileModelTest {
  /** A project's go.mod, found by its name, is read into its directives; the malformed line is the one error. */
  @Test
  void goModReadsIntoDirectivesAndMarksTheMalformedLine(@TempDir Path folder) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // The text block strips the common indent, the \t escapes keep real tabs before the required
    // specs, and the last line has no directive keyword.
    String text = """
      module example.com/shop

      go 1.19

      require (
      \tgolang.org/x/text v0.3.7
      \texample.com/lib v1.2.0 // indirect
      )

      replace example.com/lib v1.2.0 => ../lib
      this line is no directive
      """;
    Files.writeString(folder.resolve("go.mod"), text);
    Project project = ProjectManagerEx.getInstanceEx().newProject(folder, "shop", true);
    VirtualFile goMod = LocalFileSystem.getInstance().findFileByNioFile(folder.resolve("go.mod"));
    // The file type is recognised from the file alone, before any PSI is asked for.
    assertTrue(FileTypeRegistry.getInstance().isFileOfType(goMod, VgoFileType.INSTANCE));

    PsiFile file = PsiManager.getInstance(project).findFile(goMod);
    assertInstanceOf(VgoFile.class, file);
    // The tree's text must reproduce the input exactly, the malformed line and whitespace
    // included.
    assertEquals(text, file.getText());
    assertEquals("example.com/shop", PsiTreeUtil.findChildOfType(file, VgoModuleDirective.class).getIdentifier().getText());
    assertEquals("1.19", PsiTreeUtil.findChildOfType(file, VgoGoVersionDirective.class).getGoVersion().getText());

    List<VgoModuleSpec> required = PsiTreeUtil.findChildOfType(file, VgoRequireDirective.class).getModuleSpecList();
    // A spec's text is only its path and version; the trailing // indirect comment is not part of
    // it.
    assertEquals(List.of("golang.org/x/text v0.3.7", "example.com/lib v1.2.0"), required.stream().map(VgoModuleSpec::getText).toList());
    assertEquals("v0.3.7", required.get(0).getModuleVersion().getText());
    // The first spec carries no indirect comment, so the check must answer false.
    assertFalse(VgoUnusedDependencyInspection.hasIndirectComment(required.get(0)));

    VgoReplacement replacement = PsiTreeUtil.findChildOfType(file, VgoReplaceDirective.class).getReplacementList().get(0);
    assertEquals("example.com/lib v1.2.0", replacement.getSource().getText());
    // A local folder target is read as a spec whose identifier is the folder path and whose
    // version is null.
    assertEquals("../lib", replacement.getTarget().getIdentifier().getText());
    assertNull(replacement.getTarget().getModuleVersion());

    List<PsiErrorElement> errors = List.copyOf(PsiTreeUtil.findChildrenOfType(file, PsiErrorElement.class));
    // Exactly one error is expected. The bad line is reported whole, with the grammar's list of
    // the directive keywords it expected.
    assertEquals(1, errors.size());
    assertEquals("this line is no directive", errors.get(0).getText());
    assertEquals("module, go, require, replace or exclude expected", errors.get(0).getErrorDescription());
  }
}
