package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSCheckFunctionSignaturesInspectionTest {
  /** The job: a call of a documented function with too many or too few arguments is reported (an undocumented one's signature is guessed, so not checked); the fix changes the signature to the call's. */
  @Test
  void wrongArgumentCountGetsChangeSignatureFix() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSCheckFunctionSignaturesInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavaScriptSupportLoader.ECMA_SCRIPT_6,
      "/** @param {number} a */\nfunction f(a) {}\nf(1);\nf(1, b);\nf();\nfunction g(a) {}\ng(1, 2);\n");
    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    assertEquals(List.of("Invalid number of arguments, expected 1@(1, b)", "Invalid number of arguments, expected 1@()"),
                 problems.stream().map(p -> p.getDescriptionTemplate() + "@" + p.getPsiElement().getText()).toList());
    assertEquals("Change the signature of 'f'", problems.get(0).getFixes()[0].getName());
    problems.get(0).getFixes()[0].applyFix(project, problems.get(0));
    // the other calls get undefined for the new parameter (no JavaScript formatter puts a space after the commas)
    assertTrue(file.getText().contains("function f(a,b) {}\nf(1,undefined);\nf(1, b);\nf(undefined,undefined);"), file.getText());
  }
}
