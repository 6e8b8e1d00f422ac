package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSClosureCompilerSyntaxInspectionTest {
  private static PsiFile file;

  /** Runs the registered inspection on a JavaScript file of the text: each problem's text (its range's) and message. */
  private static List<String> problems(String text) throws Exception {
    return descriptors(text).stream()
      .map(p -> (p.getTextRangeInElement() == null ? p.getPsiElement().getText() : p.getTextRangeInElement().substring(p.getPsiElement().getText()))
                + ": " + p.getDescriptionTemplate()).toList();
  }

  private static List<ProblemDescriptor> descriptors(String text) throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSClosureCompilerSyntaxInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    file = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.js", JavascriptLanguage.INSTANCE, text);
    return inspection.processFile(file, InspectionManager.getInstance(file.getProject()));
  }

  /** The job: a JSDoc type that does not parse is reported on the text in its braces, an empty one as empty. */
  @Test
  void invalidDocTypesAreReported() throws Exception {
    assertEquals(List.of("Array<number: Invalid type", "{}: The type is empty"),
                 problems("/**\n * @param {Array<number} x\n * @param {} y\n * @param {string} z\n */\nfunction f(x, y, z) {}\n"));
  }

  /** A return tag with no type at all is reported as empty; one with a type is not. */
  @Test
  void emptyReturnTagIsReported() throws Exception {
    assertEquals(List.of("@returns\n : The type is empty"),
                 problems("/**\n * @param {number} x\n * @returns\n */\nfunction f(x) { return x; }\n/** @returns {number} */\nfunction g() { return 1; }\n"));
  }

  /** An abstract class is not instantiated; what a class implements must be an interface. */
  @Test
  void hierarchyRules() throws Exception {
    assertEquals(List.of("A: An abstract class cannot be instantiated", "{C}: 'C' is not an interface"),
                 problems("/** @abstract */\nclass A {}\nclass B {}\nnew A();\nnew B();\n/**\n * @constructor\n * @implements {C}\n */\nfunction C() {}\n"));
  }

  /** A subclass that leaves an abstract method out is reported, one that has it is not; the fix writes the method. */
  @Test
  void abstractMethodsAreImplemented() throws Exception {
    List<ProblemDescriptor> problems = descriptors("class A {\n  /** @abstract */\n  foo(a) {}\n}\nclass B extends A {}\nclass C extends A {\n  foo(a) {}\n}\n");
    assertEquals(List.of("B: Abstract method 'foo' of class 'A' is not implemented"),
                 problems.stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
    problems.get(0).getFixes()[0].applyFix(file.getProject(), problems.get(0));
    assertTrue(file.getText().contains("class B extends A {foo(a) {\n}\n}"), file.getText());
  }
}
