/*
 * Checks the registered doc-comment inspection on files parsed from text, with nothing written to
 * disk. Each test loads the host, takes the inspection from the local-inspection extensions by
 * class, runs it over one file and compares the list of problem description templates with the
 * single message expected. Because the whole list is compared, any extra report also fails the
 * test.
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

class JSValidateJSDocInspectionTest {
  /** The job: a type named in a comment that resolves to nothing is reported; known types and parameter names are not. */
  @Test
  void unresolvedDocTypeIsReported() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSValidateJSDocInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    // Foo is declared as a class in the same file and Bar nowhere; the tag @param a names a real
    // parameter, so Bar alone should be reported.
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE,
      "class Foo {}\n/** @param a */\nfunction f(/** Foo */ a, /** Bar */ b) {}\n");
    // processFile runs the inspection over the whole file and returns every problem it finds.
    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    assertEquals(List.of("Unresolved variable or type Bar"), problems.stream().map(ProblemDescriptor::getDescriptionTemplate).toList());
  }

  /** A parameter tag naming no parameter of the function is reported; one naming a parameter is not. */
  @Test
  void wrongParamNameIsReported() throws Exception {
    // The load reports are not checked in this test.
    host.Launcher.load();
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSValidateJSDocInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    // x matches the parameter of f and wrong matches none, so one problem is expected; the
    // {number} types draw no report.
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE,
      "/**\n * @param {number} x\n * @param {number} wrong\n */\nfunction f(x) {}\n");
    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    assertEquals(List.of("Parameter wrong is not in the signature"), problems.stream().map(ProblemDescriptor::getDescriptionTemplate).toList());
  }
}
