/*
 * Runs ES6BindWithArrowFunctionInspection, taken from the host's registered local inspections,
 * over an in-memory JavaScript file. It checks that only one of four bind or call forms is
 * reported, and that the report sits at the exact offset of the bind name.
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

class ES6BindWithArrowFunctionInspectionTest {
  /** The job: the registered inspection reports bind(this) on an arrow function, but not on a plain function or with more arguments. */
  @Test
  void bindOfAnArrowFunctionIsReported() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(ES6BindWithArrowFunctionInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    // Only line a binds an arrow function with this alone. Line b binds a plain function, line c
    // passes an extra argument, and line d uses call instead of bind.
    String text = """
      a = (() => this.x).bind(this);
      b = function () { return 1; }.bind(this);
      c = (x => x + y).bind(null, 1);
      d = (x => x).call(this);
      """;
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE, text);

    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    // indexOf finds the first "bind", the one on line a, at offset 19 since "a = (() => this.x)."
    // is 19 characters. The single problem's element must be that name at that offset.
    assertEquals(List.of("bind at " + text.indexOf("bind")), problems.stream()
      .map(p -> p.getPsiElement().getText() + " at " + p.getPsiElement().getTextRange().getStartOffset()).toList());
  }
}
