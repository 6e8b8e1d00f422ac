package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSDeclarationsAtScopeStartInspectionTest {
  /**
   * The job: a var statement after other statements of its function is reported (not a leading one, nor let); the fix
   * declares the names at the function's start and leaves the initializer as an assignment in place. The code style
   * settings see the inspection in the profile.
   */
  @Test
  void lateVarIsReportedAndMoved() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSDeclarationsAtScopeStartInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    String text = "function f() { var a = 1; g(); var b = a; let c = 2; }";
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE, text);

    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    assertEquals(List.of("var b = a;"), problems.stream().map(p -> p.getPsiElement().getText()).toList());
    assertTrue(JSCodeStyleSettings.isLocalDeclarationsAtScopeStart(problems.get(0).getPsiElement()));

    problems.get(0).getFixes()[0].applyFix(project, problems.get(0));
    assertEquals("function f() { var b;var a = 1; g(); b = a; let c = 2; }", file.getText());

  }
}
