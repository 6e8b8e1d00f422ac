/*
 * Tests the switch-variable-declaration inspection on one switch statement made from text. A
 * variable declared in one case clause and touched in a later clause is reported at its
 * declaration. A let declaration gets an extra sentence about a ReferenceError, which a var
 * declaration does not.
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

class JSSwitchVariableDeclarationIssueInspectionTest {
  /** The job: a variable declared in one case clause and used in another is reported at its declaration, not one used only in its own clause. */
  @Test
  void variableOfAnotherClauseIsReported() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSSwitchVariableDeclarationIssueInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    // a is a let in case 1 that case 2 assigns to. b is a var in case 1 that is used there and
    // read again in default. c is declared only in default.
    String text = """
      switch (k) {
        case 1: let a = 1; var b = a; break;
        case 2: a = 2; break;
        default: var c = b;
      }
      """;
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE, text);

    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    // There are two problems, in declaration order. The message for a, declared with let, adds the
    // ReferenceError sentence. The message for b, declared with var, stops after naming the
    // clauses. c, used nowhere else, is absent.
    assertEquals(List.of("a: Variable 'a' is declared in 'case 1' but used in 'case 2'. " +
                         "It may not be initialized there: the use throws a ReferenceError",
                         "b: Variable 'b' is declared in 'case 1' but used in 'default'"),
                 problems.stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
  }
}
