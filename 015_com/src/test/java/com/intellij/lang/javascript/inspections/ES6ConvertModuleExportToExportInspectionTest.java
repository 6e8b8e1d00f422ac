/*
 * Runs ES6ConvertModuleExportToExportInspection, taken from the registered local inspections, on
 * an in-memory file of CommonJS-style assignments. It checks which assignments are reported, how
 * many fixes each offers, the message text, and the file's text after the first fix is applied.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ES6ConvertModuleExportToExportInspectionTest {
  /** The job: top-level assignments to exports are reported (a fix only for one plain name or the whole module), and fixed into exports. */
  @Test
  void exportAssignmentsBecomeExports() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(ES6ConvertModuleExportToExportInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    // There are four cases: a top-level plain name, a nested name under module.exports, an
    // assignment inside a function, and an assignment of the whole module inside a comma
    // expression.
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE,
      "exports.a = 1;\nmodule.exports.b.c = 2;\nfunction f() { exports.d = 3; }\nx = 1, module.exports = f;\n");
    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    // Each entry is element text and fix count. exports.d is absent because it sits inside a
    // function, and module.exports.b.c is reported but gets no fix.
    assertEquals(List.of("exports.a:1", "module.exports.b.c:0", "module.exports:1"),
                 problems.stream().map(p -> p.getPsiElement().getText() + ":" + p.getFixes().length).toList());
    assertEquals("An assignment to module.exports or exports can be an export", problems.get(0).getDescriptionTemplate());
    problems.get(0).getFixes()[0].applyFix(project, problems.get(0));
    // The fix rewrites "exports.a = 1;" as "export const a = 1;" and leaves the next line starting
    // as before.
    assertTrue(file.getText().startsWith("export const a = 1;\nmodule"), file.getText());
  }
}
