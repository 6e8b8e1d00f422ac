/*
 * Tests the checks that report a value not assignable to a variable's declared type, and the fixes
 * carried by those reports. Two tests get the TypeScript checker from the checker provider, with a
 * problem reporter writing into a ProblemsHolder, and call it on variables. The third walks a
 * JavaScript file with the inspection visitor over a JSDoc-typed variable. Each test reads the
 * holder's results, applies one fix by name through applyFix and compares the file's new text.
 */
package com.intellij.lang.javascript.validation;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.JSAnalysisHandlersFactory;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.ecmascript6.TypeScriptAnnotatorCheckerProvider;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiRecursiveElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSTypeCheckerTest {
  @BeforeAll
  static void load() throws Exception {
    // Setup fails with the report's text if any load report lists failures.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /**
   * The language passed in decides how the text is parsed; the name "a" has no extension.
   */
  private static PsiFile file(Language language, String text) {
    return PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a", language, text);
  }

  /** The names of the problem's fixes; applies the one of the name. */
  private static List<String> applyFix(ProblemDescriptor problem, String name) {
    // Names are listed in the fixes' order; a name not among them gives indexOf -1, and indexing
    // with it throws.
    List<String> names = java.util.Arrays.stream(problem.getFixes()).map(f -> f.getName()).toList();
    // The fix runs with the project of the problem's element, and the whole list of names is
    // returned so callers can check what else was offered.
    problem.getFixes()[names.indexOf(name)].applyFix(problem.getPsiElement().getProject(), problem);
    return names;
  }

  /** The job: a string literal given to a {@code number} variable in TypeScript is reported, through the checker provider's TypeScript checker, and the fix changes the variable's type. */
  @Test
  void typeScriptInitializerMismatchGetsChangeTypeFix() {
    PsiFile file = file(JavaScriptSupportLoader.TYPESCRIPT, "let x: number = \"a\";\nlet y: string = \"b\";\n");
    // The holder collects problems for this file with the on-the-fly flag off.
    ProblemsHolder holder = new ProblemsHolder(InspectionManager.getInstance(file.getProject()), file, false);
    // The checker reports through a reporter built on this holder, so each problem it finds lands
    // in holder.
    JSTypeChecker checker = TypeScriptAnnotatorCheckerProvider.getCheckerProvider(file)
      .getNonEmptyTypeChecker(JSAnalysisHandlersFactory.forElement(file).getProblemReporter(holder));
    // Both variables are checked, but only x, a number given "a", is reported; y's string matches
    // its type.
    for (JSVariable variable : PsiTreeUtil.findChildrenOfType(file, JSVariable.class)) {
      // The message key words the report, giving the "Initializer type ... is not assignable to
      // variable type ..." text asserted below.
      checker.checkExpressionIsAssignableToVariable(variable, variable.getInitializer(), "javascript.initializer.type.mismatch");
    }
    List<ProblemDescriptor> problems = holder.getResults();
    assertEquals(List.of("Initializer type string is not assignable to variable type number@\"a\""),
                 problems.stream().map(p -> p.getDescriptionTemplate() + "@" + p.getPsiElement().getText()).toList());
    // Two fixes are offered for x, wrapping with Number(...) and changing the type; applying the
    // second rewrites only x's annotation to string.
    assertEquals(List.of("Wrap with Number(...)", "Change the type to string"), applyFix(problems.get(0), "Change the type to string"));
    assertEquals("let x: string = \"a\";\nlet y: string = \"b\";\n", file.getText());
  }

  /** A class that lacks the declared interface is offered to implement it. */
  @Test
  void unrelatedClassGetsImplementsFix() {
    PsiFile file = file(JavaScriptSupportLoader.TYPESCRIPT, "interface I { a: number; }\nclass C {}\nlet i: I = new C();\n");
    ProblemsHolder holder = new ProblemsHolder(InspectionManager.getInstance(file.getProject()), file, false);
    JSVariable variable = PsiTreeUtil.findChildOfType(file, JSVariable.class);
    TypeScriptAnnotatorCheckerProvider.getCheckerProvider(file).getNonEmptyTypeChecker(JSAnalysisHandlersFactory.forElement(file).getProblemReporter(holder))
      .checkExpressionIsAssignableToVariable(variable, variable.getInitializer(), "javascript.initializer.type.mismatch");
    assertEquals(1, holder.getResults().size());
    assertTrue(applyFix(holder.getResults().get(0), "Add 'implements I' to 'C'").contains("Change the type to C"));
    assertEquals("interface I { a: number; }\nclass C implements I {}\nlet i: I = new C();\n", file.getText());
  }

  /** The JavaScript visitor checks a documented variable's initializer; the fix changes the JSDoc type. */
  @Test
  void javaScriptVisitorReportsDocumentedTypeMismatch() {
    PsiFile file = file(JavaScriptSupportLoader.ECMA_SCRIPT_6, "/** @type {number} */\nvar x = \"a\";\n");
    ProblemsHolder holder = new ProblemsHolder(InspectionManager.getInstance(file.getProject()), file, false);
    // The visitor reports into holder and is handed each element by the recursive walk below.
    JSTypeInspectionVisitor visitor = new JSTypeInspectionVisitor(holder);
    file.accept(new PsiRecursiveElementVisitor() {
      @Override
      public void visitElement(com.intellij.psi.PsiElement element) {
        // Each element goes to the type visitor before super.visitElement descends into its
        // children, so the tree is visited in preorder.
        element.accept(visitor);
        super.visitElement(element);
      }
    });
    List<ProblemDescriptor> problems = holder.getResults();
    assertEquals(List.of("Initializer type string is not assignable to variable type number@\"a\""),
                 problems.stream().map(p -> p.getDescriptionTemplate() + "@" + p.getPsiElement().getText()).toList());
    assertEquals(List.of("Change the JSDoc type to string"), applyFix(problems.get(0), "Change the JSDoc type to string"));
    // Runs of whitespace are collapsed before comparing, so only the rewritten comment's text
    // counts, with the type now {string}.
    assertEquals("/** * @type {string} */ var x = \"a\";", file.getText().replaceAll("\\s+", " ").trim());
  }
}
