/*
 * Tests the constructor-usage inspection on one file made from text. A capitalised function that
 * assigns to this and is called without new is reported, and so is a lower-case function used with
 * new. A constructor that builds its own object when called without new is not reported. The fix
 * of the first problem inserts new, and the file text is compared against the input with only that
 * call changed.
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

class JSPotentiallyInvalidConstructorUsageInspectionTest {
  /** The job: `new` of a lower-case function and a call without `new` of a constructor that uses `this` are reported (not one
   *  that makes its object itself), and the fix inserts `new`. */
  @Test
  void constructorMisuseIsReportedAndFixed() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSPotentiallyInvalidConstructorUsageInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    // Point assigns to this. Size checks `this instanceof Size` and returns new Size itself. make
    // returns a fresh object literal. The last line calls each of them in one of the two ways.
    String code = "function Point(x) { this.x = x; }\nfunction Size(w) { if (!(this instanceof Size)) return new Size(w); this.w = w; }\n" +
                  "function make() { return {}; }\nvar a = Point(1), b = Size(2), c = new make();\n";
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE, code);

    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    // The problems come in document order, each placed on the function name. Point(1) comes before
    // new make() on the same line, and Size(2) is absent.
    assertEquals(List.of("Point: A constructor is called without 'new'", "make: A function with a lower-case name is used as a constructor"),
                 problems.stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
    problems.get(0).getFixes()[0].applyFix(project, problems.get(0));
    // The expected text is the input with only a = Point(1) changed, so the fix leaves b = Size(2)
    // and new make() alone.
    assertEquals(code.replace("a = Point(1)", "a = new Point(1)"), file.getText());
  }
}
