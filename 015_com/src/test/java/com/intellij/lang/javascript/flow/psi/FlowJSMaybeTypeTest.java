/*
 * Checks Flow's maybe type. A Flow variable declared as ?string is parsed, and three things are
 * compared: the maybe-type element's inner type text, the class of its type object, and the
 * variable's type text.
 */
package com.intellij.lang.javascript.flow.psi;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.FlowJSMaybeType;
import com.intellij.lang.javascript.psi.types.JSDecoratedTypeImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class FlowJSMaybeTypeTest {
  /** The job: Flow's {@code ?T} parses into a maybe type whose type is T, nullable. */
  @Test
  void maybeTypesAreTheirInnerTypeNullable() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    PsiElement file = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.js", JavaScriptSupportLoader.FLOW_JS,
      "// @flow\nlet x: ?string;\n");
    FlowJSMaybeType maybe = PsiTreeUtil.findChildOfType(file, FlowJSMaybeType.class);
    // The inner type is the part after the question mark.
    assertEquals("string", maybe.getInnerType().getText());
    // The element's type is a decorated type object, not the bare string type.
    assertInstanceOf(JSDecoratedTypeImpl.class, maybe.getJSType());
    // The variable's type prints back as ?string, so the nullable mark is kept from source through
    // to type text.
    assertEquals("?string", PsiTreeUtil.findChildOfType(file, JSVariable.class).getJSType().getTypeText());
  }
}
