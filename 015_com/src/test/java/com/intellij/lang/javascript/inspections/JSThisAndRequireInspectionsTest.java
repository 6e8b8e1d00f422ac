/*
 * Runs three inspections over one shared text: the class-this check, the plain this check, and the
 * require-to-import conversion. Each run looks up its inspection by class and processes the same
 * file. Problems are rendered as "element text: description" for comparison. The require fix is
 * applied last because it edits the file that the other two checks read.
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

class JSThisAndRequireInspectionsTest {
  /**
   * In class A, the function-expression callback has its own this, while the arrow keeps the
   * method's. In Outer, the first setTimeout callback is a plain function and the second is bound
   * with .bind(this). The last line is the top-level require.
   */
  private static final String TEXT = """
    class A {
      m() {
        [1].forEach(function () { this.m(); });
        [2].forEach(() => this.m());
      }
    }
    function Outer() {
      this.y = 1;
      setTimeout(function () { log(this.y); }, 0);
      setTimeout(function () { log(this.y); }.bind(this), 0);
    }
    const fs = require('fs');
    """;

  /**
   * Takes the first registered local inspection of the given class and runs it over the whole
   * file. If no such inspection is registered, orElseThrow fails the test.
   */
  private static List<ProblemDescriptor> run(Class<?> inspectionClass, PsiFile file, Project project) {
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(inspectionClass::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    return inspection.processFile(file, InspectionManager.getInstance(project));
  }

  /**
   * Renders each problem as its element's text, a colon and the description template, in the order
   * processFile returned them.
   */
  private static List<String> texts(List<ProblemDescriptor> problems) {
    return problems.stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList();
  }

  /**
   * The jobs: `this` in a plain nested function (not an arrow function, not one bound to the outer `this`) is
   * reported, by the class member check inside a class and by the outer-function check elsewhere; a top-level
   * require() is reported and its fix turns it into an import.
   */
  @Test
  void nestedThisAndRequireAreReported() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = host.Registry.project();
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE, TEXT);

    // Only the callback inside A's method is reported, and at this.m. The arrow's this.m and
    // Outer's callbacks are left to the other check or not reported.
    assertEquals(List.of("this.m: Potentially invalid use of the class's 'this': a nested function has its own 'this'"),
                 texts(run(JSPotentiallyInvalidUsageOfClassThisInspection.class, file, project)));
    // This check reports one problem, at the bare this keyword of Outer's first callback. Neither
    // the bound callback nor anything in class A appears.
    assertEquals(List.of("this: Potentially invalid use of 'this': a nested function has its own 'this'"),
                 texts(run(JSPotentiallyInvalidUsageOfThisInspection.class, file, project)));

    List<ProblemDescriptor> requires = run(ES6ConvertRequireIntoImportInspection.class, file, project);
    assertEquals(List.of("require('fs'): require() can be an import"), texts(requires));
    // The fix rewrites the declaration as a default import. Only the file's ending is compared,
    // and the full text is printed on failure.
    requires.get(0).getFixes()[0].applyFix(project, requires.get(0));
    assertTrue(file.getText().endsWith("import fs from 'fs';\n"), file.getText());
  }
}
