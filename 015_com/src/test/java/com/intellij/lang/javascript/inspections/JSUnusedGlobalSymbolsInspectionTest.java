/*
 * Checks the registered unused-global-symbols inspection end to end. Each test writes a JavaScript
 * file into a temporary folder, loads the host and picks the inspection out of the
 * local-inspection extensions by class. It then registers a module rooted at that folder, so the
 * file can be found through the local file system and searched for uses. Problems are read by the
 * text of the reported element, the first action of a chosen descriptor is applied, and the file
 * text is compared with the expected result. The module is disposed in a finally block.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSUnusedGlobalSymbolsInspectionTest {
  /** The job: the registered inspection searches the project's files for uses of a file's global declarations, reports
   *  those nothing refers to, and the fix removes one. */
  @Test
  void unusedGlobalsAreReportedAndRemoved(@TempDir Path dir) throws Exception {
    // unused only calls itself, so a self-call does not count as a use; Shape is never referenced;
    // used is called on the last line.
    Files.writeString(dir.resolve("a.js"), "function used() {}\nfunction unused() { unused(); }\nclass Shape {}\nused();\n");
    // Every load report must have an empty failed list, and the report's text becomes the
    // assertion message.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // Takes the first registered local inspection that is an instance of the inspection class;
    // orElseThrow fails the test if none is registered.
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSUnusedGlobalSymbolsInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    // Registers a module rooted at the temporary folder that holds a.js; the finally block removes
    // it again.
    Module module = ModuleManager.getInstance(project).newModule("web", dir);
    try {
      // findFileByNioFile looks the written file up in the local file system, and PsiManager then
      // gives its parsed tree.
      PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("a.js")));
      List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
      // Sorting makes the check independent of report order: Shape sorts before unused because
      // uppercase letters come before lowercase ones, and used must not be reported at all.
      assertEquals(List.of("Shape", "unused"), problems.stream().map(p -> p.getPsiElement().getText()).sorted().toList());
      ProblemDescriptor unused = problems.stream().filter(p -> p.getPsiElement().getText().equals("unused")).findFirst().orElseThrow();
      // Applies the first action offered for the unused function, which edits the parsed file in
      // place.
      unused.getFixes()[0].applyFix(project, unused);
      // The function's line goes but its line break stays, leaving an empty line; Shape is still
      // there because only one action was applied.
      assertEquals("function used() {}\n\nclass Shape {}\nused();\n", file.getText());
    }
    finally {
      // Runs even when an assertion above fails, so the module does not stay registered on the
      // project.
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** Removing one unused variable of a declaration of several takes its comma with it. */
  @Test
  void unusedVariableOfSeveralIsRemovedWithItsComma(@TempDir Path dir) throws Exception {
    // kept is incremented on the next line, so only dropped is unused.
    Files.writeString(dir.resolve("a.js"), "var kept = 1, dropped = 2;\nkept++;\n");
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSUnusedGlobalSymbolsInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("web", dir);
    try {
      PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("a.js")));
      // Keeps only the problem whose element text is dropped; if there is none, orElseThrow fails
      // the test.
      ProblemDescriptor dropped = inspection.processFile(file, InspectionManager.getInstance(project)).stream()
        .filter(p -> p.getPsiElement().getText().equals("dropped")).findFirst().orElseThrow();
      dropped.getFixes()[0].applyFix(project, dropped);
      // The comma and the space before dropped go with it, leaving a declaration of one variable.
      assertEquals("var kept = 1;\nkept++;\n", file.getText());
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }
}
