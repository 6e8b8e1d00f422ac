/*
 * Runs ES6ClassMemberInitializationOrderInspection, taken from the host's registered local
 * inspections, on classes built in memory. It compares each problem's element text and message in
 * the order reported. Each test loads the host and looks up the inspection itself, so the two
 * tests do not depend on each other's setup.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ES6ClassMemberInitializationOrderInspectionTest {
  /** The job: a field initializer reading itself or a field declared after it is reported; a static one only for static fields. */
  @Test
  void readsOfLaterFieldsAreReported() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // Only the registered instance of this inspection class is used; orElseThrow fails the test if
    // it is missing.
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(ES6ClassMemberInitializationOrderInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    // Traced case by case: a reads b, declared after it, so it is reported. c reads b, declared
    // earlier, which is allowed, and c itself, which is reported. Static s reads A.t, declared
    // later, which is reported, and A.c, an instance field, which is not. t reads nothing.
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE,
      "class A {\n  a = this.b;\n  b = 1;\n  c = this.b + this.c;\n  static s = A.t + A.c;\n  static t = 2;\n}\n");
    assertEquals(List.of("this.b: Field 'b' is read in the initializer of 'a' before it is initialized",
                         "this.c: Field 'c' is read in its own initializer",
                         "A.t: Field 't' is read in the initializer of 's' before it is initialized"),
                 inspection.processFile(file, InspectionManager.getInstance(project)).stream()
                   .map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
  }

  /** A read of a member of a field declared later (this.b.length) reads that field too. */
  @Test
  void chainedReadOfLaterFieldIsReported() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(ES6ClassMemberInitializationOrderInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    // The read this.b.length goes through b, which is declared after a.
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE,
      "class A {\n  a = this.b.length;\n  b = [];\n}\n");
    // The reported element is the inner this.b, not the whole chain with .length.
    assertEquals(List.of("this.b: Field 'b' is read in the initializer of 'a' before it is initialized"),
                 inspection.processFile(file, InspectionManager.getInstance(project)).stream()
                   .map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
  }
}
