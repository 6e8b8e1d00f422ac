/*
 * Checks the inspection that reports call statements whose result is thrown away. Each call is
 * built by hand as a Call whose first child is a Reference resolving to a Function, and the
 * Function reports the file assigned to it. Calls to a listed function get a warning, and calls to
 * any other function get only an information note. A Block groups the statements so each call has
 * a statement parent, and InspectionRun.visit returns the problems in visit order.
 */
package com.selradex.inspections;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.selradex.StandInTree;
import com.selradex.psi.*;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GoUnusedCallResultInspectionTest {
  /**
   * The name is the element's own text, so with("New") gives the name New. getContainingFile
   * returns null until file is assigned.
   */
  static class Function extends StandInTree.Element implements GoFunctionDeclaration {
    GoFile file;

    @Override
    public String getName() {
      return getText();
    }

    @Override
    public GoFile getContainingFile() {
      return file;
    }
  }

  static class Reference extends StandInTree.Element implements GoReferenceExpression {
    PsiElement target;

    /**
     * Returns whatever the test assigned to target, so the test alone decides which function a
     * call reaches.
     */
    @Override
    public PsiElement resolve() {
      return target;
    }
  }

  static class Call extends StandInTree.Element implements GoCallExpr {
    /**
     * The cast holds for calls built by call(), whose first child is always a Reference.
     */
    @Override
    public GoExpression getExpression() {
      return (GoExpression)getFirstChild();
    }
  }

  static class Exprs extends StandInTree.Element implements GoLeftHandExprList {
  }

  static class Simple extends StandInTree.Element implements GoSimpleStatement {
  }

  static class Go extends StandInTree.Element implements GoGoStatement {
  }

  static class Block extends StandInTree.Element implements GoBlock {
  }

  /**
   * The call's text is the reference text followed by "()", so call("errors.New", ...) reads
   * "errors.New()", which is the prefix seen in each problem.
   */
  private static Call call(String text, Function target) {
    Reference reference = new Reference().with(text);
    reference.target = target;
    return new Call().with(reference, "()");
  }

  /**
   * The job: a call statement drops its result; calls of the listed functions (errors.New here) are warned of, others
   * only noted; so is a listed call run by a go statement.
   */
  @Test
  void reportsDroppedResults(@TempDir Path dir) throws Exception {
    InspectionRun run = new InspectionRun(GoUnusedCallResultInspection.class, dir);
    // New's declaring file is written under goroot/src/errors and holds "package errors". Its path
    // and package are the only clues the inspection gets about where New comes from.
    Path errors = dir.resolve("goroot/src/errors/errors.go");
    Files.createDirectories(errors.getParent());
    Function newError = new Function().with("New");
    newError.file = (GoFile)PsiManager.getInstance(Registry.project()).findFile(
      LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(errors, "package errors\n")));
    Function compute = new Function().with("compute");
    // compute shares New's file, so the two calls differ only in the function's name. That is how
    // errors.New ends up listed and compute does not.
    compute.file = newError.file;
    Call listed = call("errors.New", newError);
    Call other = call("compute", compute);
    Call started = call("errors.New", newError);
    // listed and other each sit under a simple statement's expression list, and started sits under
    // a go statement. All three statements are children of one block.
    new Block().with(new Simple().with(new Exprs().with(listed)), new Simple().with(new Exprs().with(other)), new Go().with("go ", started));
    // Both errors.New calls are warned of, including the one started by go, while compute gets
    // only INFORMATION.
    assertEquals(List.of("errors.New(): GENERIC_ERROR_OR_WARNING: Result of errors.New() is not used",
                         "compute(): INFORMATION: Result of compute() is not used",
                         "errors.New(): GENERIC_ERROR_OR_WARNING: Result of errors.New() is not used"),
                 run.visit(listed, other, started).problems());
  }
}
