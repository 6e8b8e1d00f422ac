package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSFunctionNodesVisitorTest {
  /** The job: a function's body is walked once for what it tells: `this` in an arrow function in it is its own, in a nested
   *  function not; `return new F()` of its own name makes it callable without `new`, unless a parameter hides the name. */
  @Test
  void functionDataFromBody() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    PsiFile file = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.js", JavascriptLanguage.INSTANCE,
      "function A(v) { var f = () => this; if (!f()) return new A(v); }\nfunction B(B) { this.b = 1; return new B(); }\n" +
      "function C() { return function() { this.c = 1; }; }\n");
    List<JSFunction> functions = PsiTreeUtil.getChildrenOfTypeAsList(file, JSFunction.class);
    assertEquals(List.of(true, true, false), functions.stream().map(JSFunction::isReferencesThis).toList());
    assertEquals(List.of(true, false, false), functions.stream().map(JSFunction::constructorCanBeInvokedWithoutNew).toList());
  }
}
