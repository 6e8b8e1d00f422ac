/*
 * Parses an interface whose three methods return a plain predicate, an asserts predicate and a
 * this predicate. For each it checks the parameter name, the matched parameter, the guard type,
 * the assertion and this flags, and the type the predicate evaluates to. A second test makes sure
 * a type named asserts parses as an ordinary type, with no predicate and no error element.
 */
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class TypeScriptTypePredicatesTest {
  /** The job: a signature's type predicate names its parameter, its guard type and whether it asserts. */
  @Test
  void predicatesNameTheirParameterAndGuardType() throws Exception {
    // Every report from host.Launcher.load() must have an empty failed collection, or the test
    // stops with that report's text.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    PsiElement file = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.ts", JavaScriptSupportLoader.TYPESCRIPT,
      "interface G {\n  isS(a: number, x: unknown): x is string;\n  check(v: unknown): asserts v is number;\n  self(): this is G;\n}\n");
    // Document order gives isS first, then check, then self.
    List<TypeScriptTypePredicate> predicates = List.copyOf(PsiTreeUtil.findChildrenOfType(file, TypeScriptTypePredicate.class));
    TypeScriptTypePredicate is = predicates.get(0);
    assertEquals("x", is.getParameterName());
    // The predicate's parent is isS, and x is its second parameter, so the match must be index 1
    // and not the first parameter a.
    assertSame(((TypeScriptFunction)is.getParent()).getParameterVariables()[1], is.getParameterMatchName());
    assertEquals("string", is.getGuardType().getTypeText());
    assertFalse(is.isAssertion());
    assertTrue(predicates.get(1).isAssertion());
    assertEquals("v", predicates.get(1).getParameterName());
    // A this predicate names no parameter, so there is no parameter variable to match.
    assertTrue(predicates.get(2).isThisType());
    assertNull(predicates.get(2).getParameterMatchName());
    // as a return type: a boolean that narrows, an assertion returns nothing
    assertEquals(List.of("boolean", "void"), List.of(is.getJSType().getTypeText(), predicates.get(1).getJSType().getTypeText()));
  }

  /** A type named asserts, followed by punctuation, is a plain type and no predicate. */
  @Test
  void typeNamedAssertsIsNoPredicate() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // asserts appears as an alias name, a type annotation and a tuple member, each followed by ;,
    // ] or , rather than by a parameter name.
    PsiElement file = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.ts", JavaScriptSupportLoader.TYPESCRIPT,
      "type asserts = string;\nlet x: asserts;\nlet y: [asserts, number];\n");
    assertEquals(List.of(), List.copyOf(PsiTreeUtil.findChildrenOfType(file, TypeScriptTypePredicate.class)));
    // An error element would show the parser had started a predicate and failed, so this list must
    // be empty too.
    assertEquals(List.of(), List.copyOf(PsiTreeUtil.findChildrenOfType(file, com.intellij.psi.PsiErrorElement.class)));
  }
}
