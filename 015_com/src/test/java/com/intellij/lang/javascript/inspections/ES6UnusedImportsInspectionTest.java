/*
 * Checks the registered unused-import inspection on two JavaScript files and applies its fixes.
 * The first file is built in memory from text. Its problems are flattened to "template@element
 * text" and compared in source order, then each problem's first fix is applied and the resulting
 * text is compared. The second file is written to a temporary directory next to the module it
 * imports, so its imported names resolve to real declarations.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ES6UnusedImportsInspectionTest {
  /** The job: a declaration none of whose names is used is reported whole, an unused name of a used one alone; the fixes remove them.
   * Names used from a module that is there (their references resolve to its declarations) are not reported. */
  @Test
  void unusedImportsAreReportedAndRemoved(@TempDir Path dir) throws Exception {
    // Loading must finish before the registry is queried; any report with a non-empty failed list
    // fails the test, showing that report's text.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // Takes the first registered local inspection that is an ES6UnusedImportsInspection;
    // orElseThrow fails the test if none is registered.
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(ES6UnusedImportsInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE,
      "import {a, b} from \"./m\";\nimport * as d from \"./m\";\nimport e, {g as h} from \"./m\";\nimport f, {k} from \"./m\";\nimport \"./s\";\na(); h.x; f.y;\n");
    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    assertEquals(List.of("Unused symbol #ref@b", "Unused import * as d from \"./m\";@import * as d from \"./m\";", "Unused symbol #ref@e", "Unused symbol #ref@k"),
                 problems.stream().map(p -> p.getDescriptionTemplate() + "@" + p.getPsiElement().getText()).toList());
    // Each problem has its own first fix, applied in the order the problems were reported.
    for (ProblemDescriptor problem : problems) problem.getFixes()[0].applyFix(project, problem);
    // Removing the d declaration leaves its line empty, and dropping e leaves two spaces before
    // the braces; the expected text keeps both.
    assertEquals("import {a} from \"./m\";\n\nimport  {g as h} from \"./m\";\nimport f from \"./m\";\nimport \"./s\";\na(); h.x; f.y;\n", file.getText());
    // util.js is written before b.js so that "./util" resolves to its exports.
    Files.writeString(dir.resolve("util.js"), "export function f() {}\nexport const C = 1;\nexport default class D {}\n");
    // Files.writeString returns the path it wrote, which is then looked up as a virtual file and
    // as a PSI file.
    PsiFile user = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("b.js"),
      "import D, {f, C as K} from \"./util\";\nimport {f as g} from \"./util\";\nf(); new D(K);\n")));
    // D, f and K are used through the first declaration, so only the second one is reported, as a
    // whole, since its only name g is never used.
    assertEquals(List.of("Unused import {f as g} from \"./util\";@import {f as g} from \"./util\";"),
                 inspection.processFile(user, InspectionManager.getInstance(project)).stream()
                   .map(p -> p.getDescriptionTemplate() + "@" + p.getPsiElement().getText()).toList());
  }
}
