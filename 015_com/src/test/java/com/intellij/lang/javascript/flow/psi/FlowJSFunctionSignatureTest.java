/*
 * Checks that a method inside a Flow object type parses as Flow's function signature. A type alias
 * whose object type has one method m with two parameters is parsed, and the first type member is
 * cast to the signature implementation.
 */
package com.intellij.lang.javascript.flow.psi;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.flow.psi.impl.FlowJSFunctionSignatureImpl;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class FlowJSFunctionSignatureTest {
  /** The job: a method of a Flow object type is Flow's function signature, a member of its type with its name and parameters. */
  @Test
  void objectTypeMethodIsFlowSignature() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    PsiElement file = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.js", JavaScriptSupportLoader.FLOW_JS,
      "// @flow\ntype T = { m(x: number, y: string): boolean };\n");
    TypeScriptObjectType type = PsiTreeUtil.findChildOfType(file, TypeScriptObjectType.class);
    // The cast throws ClassCastException if the first member is any other kind, so the cast is
    // itself part of the check.
    FlowJSFunctionSignatureImpl signature = (FlowJSFunctionSignatureImpl)type.getTypeMembers()[0];
    assertEquals("m", signature.getName());
    // The parameters x and y give a count of two.
    assertEquals(2, signature.getParameters().length);
  }
}
