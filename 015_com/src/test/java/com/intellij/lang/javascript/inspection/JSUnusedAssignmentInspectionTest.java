package com.intellij.lang.javascript.inspection;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSUnusedAssignmentInspectionTest {
  /** The job: the registered inspection follows each scope's data flow, reports an initializer overwritten before any read
   *  and a value no path reads, and the first one's fix removes the initializer. */
  @Test
  void redundantInitializerAndUnusedValueAreReported() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSUnusedAssignmentInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE,
      "function f(c) {\n  var a = 1;\n  var b = 2;\n  if (c) b = 3;\n  return a;\n}\nvar x = 5;\nx = 6;\nf(x);\n");

    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    assertEquals(List.of("5: Variable initializer is redundant", "b: Value assigned is never used"),
                 problems.stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
    problems.get(0).getFixes()[0].applyFix(project, problems.get(0));
    PsiDocumentManager.getInstance(project).commitDocument(PsiDocumentManager.getInstance(project).getDocument(file));
    assertTrue(file.getText().endsWith("}\nvar x;\nx = 6;\nf(x);\n"), file.getText());
    // a read after a plain assignment is a read of the variable, so the assigned value is used
    PsiFile reread = PsiFileFactory.getInstance(project).createFileFromText("b.js", JavascriptLanguage.INSTANCE,
      "function g() {\n  var a = 1;\n  a = 2;\n  var b = a;\n  return b;\n}\n");
    assertEquals(List.of("1: Variable initializer is redundant"), inspection.processFile(reread, InspectionManager.getInstance(project))
      .stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
  }
}
