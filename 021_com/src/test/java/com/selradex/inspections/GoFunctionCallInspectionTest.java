/*
 * Tests three checks on calls and declarations. The first two build trees by hand: a function f
 * with one int parameter that callees resolve to, calls with typed arguments, and var specs that
 * mix definitions and values. InspectionRun applies GoFunctionCallInspection and
 * GoInvalidVarAssignInVarOrConstSpecInspection to these trees. The last test parses a real Go file
 * after the plugins load and hands it to a helper of GoParsedFileInspectionsTest. The static file
 * is shared so that f reports the run's file as its own.
 */
package com.selradex.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.selradex.StandInTree;
import com.selradex.psi.*;
import com.selradex.quickfix.GoChangeParametersQuickFix;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GoFunctionCallInspectionTest {
  /**
   * Set by the first test before f is built, so the function's containing file is the one the run
   * checks.
   */
  static GoFile file;

  static class Type extends StandInTree.Element implements GoType {
  }

  static class Value extends StandInTree.Element implements GoReferenceExpression {
    /**
     * Assigned by value(). Its text is the type name that appears in problems and fix names.
     */
    GoType type;

    @Override
    public GoType getGoType(ResolveState context) {
      return type;
    }

    @Override
    public PsiElement getIdentifier() {
      return getFirstChild();
    }
  }

  /**
   * The type is a bare element whose text is the type name, such as the string shown in the fix
   * name.
   */
  static Value value(String text, String type) {
    Value value = new Value().with(text);
    value.type = new Type().with(type);
    return value;
  }

  static class ParamDefinition extends StandInTree.Element implements GoParamDefinition {
    @Override
    public String getName() {
      return getText();
    }
  }

  /** "name type" */
  static class ParameterDeclaration extends StandInTree.Element implements GoParameterDeclaration {
    @Override
    public List<GoParamDefinition> getParamDefinitionList() {
      // Child 0 is the name, child 1 the space and child 2 the type, so each declaration here
      // holds exactly one name.
      return List.of((GoParamDefinition)getChildren()[0]);
    }

    @Override
    public GoType getType() {
      return (GoType)getChildren()[2];
    }
  }

  static class Parameters extends StandInTree.Element implements GoParameters {
    @Override
    public List<GoParameterDeclaration> getParameterDeclarationList() {
      // Keeps only declarations and drops the parenthesis text, so f has one parameter.
      return Arrays.stream(getChildren()).filter(GoParameterDeclaration.class::isInstance).map(GoParameterDeclaration.class::cast).toList();
    }
  }

  static class Signature extends StandInTree.Element implements GoSignature {
    @Override
    public GoParameters getParameters() {
      return (GoParameters)getFirstChild();
    }
  }

  /** "func f(x int)", declared in the checked file. */
  static class Function extends StandInTree.Element implements GoFunctionDeclaration {
    @Override
    public GoSignature getSignature() {
      // The children are "func ", the name text and then the signature, hence indexes 2 and 1.
      return (GoSignature)getChildren()[2];
    }

    @Override
    public String getName() {
      return getChildren()[1].getText();
    }

    @Override
    public GoFile getContainingFile() {
      return file;
    }
  }

  /**
   * A value that also resolves to the function set on it, as a call's callee does.
   */
  static class Callee extends Value {
    Function function;

    @Override
    public PsiElement resolve() {
      return function;
    }
  }

  static class Arguments extends StandInTree.Element implements GoArgumentList {
    @Override
    public List<GoExpression> getExpressionList() {
      // Parentheses and commas are text children and are filtered out, so the call with n and s
      // has two arguments.
      return Arrays.stream(getChildren()).filter(GoExpression.class::isInstance).map(GoExpression.class::cast).toList();
    }
  }

  static class Call extends StandInTree.Element implements GoCallExpr {
    @Override
    public GoExpression getExpression() {
      // Child 0 is the callee and child 1 the argument list.
      return (GoExpression)getChildren()[0];
    }

    @Override
    public GoArgumentList getArgumentList() {
      return (GoArgumentList)getChildren()[1];
    }
  }

  /**
   * The job: a call that passes more arguments than the function has parameters is reported, with the fix that adds a
   * parameter of the extra argument's type to the function; a call that fits is not, nor one that passes too few.
   */
  @Test
  void reportsCallsWithTooManyArgumentsAndOffersANewParameter(@TempDir Path dir) throws Exception {
    InspectionRun run = new InspectionRun(GoFunctionCallInspection.class, dir);
    file = (GoFile)run.file();
    Function f = new Function().with("func ", "f", new Signature().with(new Parameters().with(
      "(", new ParameterDeclaration().with(new ParamDefinition().with("x"), " ", new Type().with("int")), ")")), " {}");
    Callee callee = new Callee().with("f");
    callee.function = f;
    Call call = new Call().with(callee, new Arguments().with("(", value("n", "int"), ", ", value("s", "string"), ")"));
    Callee fitting = new Callee().with("f");
    fitting.function = f;
    // The fitting call with one argument is visited as well and must add no problem.
    run.visit(call, new Call().with(fitting, new Arguments().with("(", value("n", "int"), ")")));

    // The problem sits on the argument list, whose text is (n, s).
    assertEquals(List.of("(n, s): GENERIC_ERROR_OR_WARNING: Too many arguments in call to <code>f</code>"), run.problems());
    ProblemDescriptor problem = run.descriptors().get(0);
    // Chosen by class, so other fixes on the problem may come before it.
    LocalQuickFix fix = Arrays.stream(problem.getFixes()).filter(GoChangeParametersQuickFix.class::isInstance).findFirst().orElseThrow();
    // Two arguments against one parameter: the extra second argument's type, string, becomes
    // parameter #2.
    assertEquals("<html>Add string as parameter #2 of function 'f'</html>", fix.getName());
  }

  /** "var names = values" */
  static class VarSpec extends StandInTree.Element implements GoVarSpec {
    @Override
    public List<GoVarDefinition> getDefinitionList() {
      // Definitions and values come from the same children and are told apart by type. The
      // keyword, commas and equals sign are text.
      return Arrays.stream(getChildren()).filter(GoVarDefinition.class::isInstance).map(GoVarDefinition.class::cast).toList();
    }

    @Override
    public List<GoExpression> getExpressionList() {
      return Arrays.stream(getChildren()).filter(GoExpression.class::isInstance).map(GoExpression.class::cast).toList();
    }
  }

  static class Definition extends StandInTree.Element implements GoVarDefinition {
  }

  /** The job: a var spec with more names than values, or more values than names, is reported; one that matches is not. */
  @Test
  void reportsSpecsWhoseValuesDoNotMatchTheirNames(@TempDir Path dir) throws Exception {
    // a, b has 2 names and 1 value, and c has 1 name and 2 values. d has one of each and is not
    // reported.
    List<String> problems = new InspectionRun(GoInvalidVarAssignInVarOrConstSpecInspection.class, dir).visit(
      new VarSpec().with("var ", new Definition().with("a"), ", ", new Definition().with("b"), " = ", value("1", "int")),
      new VarSpec().with("var ", new Definition().with("c"), " = ", value("1", "int"), ", ", value("2", "int")),
      new VarSpec().with("var ", new Definition().with("d"), " = ", value("1", "int"))).problems();
    assertEquals(List.of("var a, b = 1: GENERIC_ERROR_OR_WARNING: Assignment count mismatch: 2 names but 1 values",
                         "var c = 1, 2: GENERIC_ERROR_OR_WARNING: Assignment count mismatch: 1 names but 2 values"), problems);
  }

  /** The job on a parsed file: "v, ok" of a map index, a receive or a type assertion is two values; a third name is not. */
  @Test
  void takesTheCommaOkForms(@TempDir Path dir) throws Exception {
    // The plugins must load without failures before the project can parse the Go file.
    for (host.Launcher.Report report : host.Launcher.load()) org.junit.jupiter.api.Assertions.assertTrue(report.failed.isEmpty(), report.toString());
    Path path = java.nio.file.Files.writeString(dir.resolve("ok.go"), """
      package main

      func f(m map[string]int, ch chan int, x interface{}) {
      	a, ok := m["a"]
      	v, ok2 := <-ch
      	s, ok3 := x.(string)
      	b, c, ok4 := m["b"]
      	_, _, _, _, _, _, _, _, _ = a, ok, v, ok2, s, ok3, b, c, ok4
      }
      """);
    com.intellij.psi.PsiFile file = com.intellij.psi.PsiManager.getInstance(host.Registry.project())
      .findFile(com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByNioFile(path));
    // Only the three-name form is reported, since each two-name comma-ok form counts as two
    // values. This helper's strings carry no highlight type.
    assertEquals(List.of("b, c, ok4 := m[\"b\"]: Assignment count mismatch: 3 names but 1 values"),
                 GoParsedFileInspectionsTest.problems(GoInvalidVarAssignInVarOrConstSpecInspection.class, file));
  }
}
