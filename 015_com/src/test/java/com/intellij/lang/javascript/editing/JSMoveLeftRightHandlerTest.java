/*
 * Checks which parts the move-left/right handler registered for JavaScript offers as movable. One
 * ECMAScript 6 file is parsed from text. The helper asks the handler for the element's language
 * for an element's movable sub-elements and returns their source texts. A shared one-time load
 * step must report no failures before the test runs.
 */
package com.intellij.lang.javascript.editing;

import com.intellij.codeInsight.editorActions.moveLeftRight.MoveElementLeftRightHandler;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSMoveLeftRightHandlerTest {
  @BeforeAll
  static void load() throws Exception {
    // Each report from the load must have an empty failed list. The report's text is the assertion
    // message, so a failure shows what did not load.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  private static List<String> movable(PsiElement element) {
    // The handler is looked up by the language of the element's file, so the same helper serves
    // any element of that file.
    MoveElementLeftRightHandler handler = MoveElementLeftRightHandler.EXTENSION.forLanguage(element.getContainingFile().getLanguage());
    // The handler's array order is kept, so the expected lists below are written in source order.
    return Arrays.stream(handler.getMovableSubElements(element)).map(PsiElement::getText).toList();
  }

  /** The job: the registered handler offers a call's arguments, parameters but the rest one, and same-level operands. */
  @Test
  void offersArgumentsParametersAndOperands() {
    PsiFile file = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.js", JavaScriptSupportLoader.ECMA_SCRIPT_6,
      "function f(a, b, ...c) {}\nf(1, g(2), 3);\ny = a * b + c - d;\n");
    assertEquals(List.of("1", "g(2)", "3"), movable(PsiTreeUtil.findChildOfType(file, JSArgumentList.class)));
    assertEquals(List.of("a", "b"), movable(PsiTreeUtil.findChildOfType(file, JSParameterList.class)));
    // The right side of y = a * b + c - d parses as ((a * b) + c) - d, so the outer binary
    // expression is the subtraction. Its same-level chain flattens to three operands: a * b, c and
    // d.
    JSBinaryExpression sum = (JSBinaryExpression)PsiTreeUtil.findChildOfType(file, JSAssignmentExpression.class).getROperand();
    assertEquals(List.of("a * b", "c", "d"), movable(sum));
    assertEquals(List.of(), movable(sum.getLOperand()), "an inner operand of the same level offers nothing of its own");
  }
}
