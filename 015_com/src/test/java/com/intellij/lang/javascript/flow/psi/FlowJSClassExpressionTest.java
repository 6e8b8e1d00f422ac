/*
 * Checks that the Flow parser turns a class expression into its Flow class-expression element. A
 * Flow file binding const C to class D is parsed, and both the element's own name identifier and
 * its name are read.
 */
package com.intellij.lang.javascript.flow.psi;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.flow.psi.impl.FlowJSClassExpressionImpl;
import com.intellij.lang.javascript.psi.ecma6.FlowJSClassExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class FlowJSClassExpressionTest {
  /** The job: Flow parses a class expression into its class element, named by its own name. */
  @Test
  void classExpressionIsFlowClass() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    PsiElement file = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.js", JavaScriptSupportLoader.FLOW_JS,
      "// @flow\nconst C = class D { m(): number { return 1; } };\n");
    FlowJSClassExpression expression = PsiTreeUtil.findChildOfType(file, FlowJSClassExpression.class);
    // The cast to the implementation reaches getOwnNameIdentifier. Both it and getName give D, the
    // class's own name, not C, the variable it is assigned to.
    assertEquals("D", ((FlowJSClassExpressionImpl)expression).getOwnNameIdentifier().getText());
    assertEquals("D", expression.getName());
  }
}
