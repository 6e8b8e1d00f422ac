/*
 * Parses small JavaScript and TypeScript sources in memory and checks three parts of the code
 * model. It checks which dialect handlers an element or a language gets, which declarations and
 * assignments of a name a scope holds, and what a reference inside a function body resolves to.
 * Every test builds its file through the shared parse helper, so each one relies on the one-time
 * load having finished with no failed report.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.dialects.ES6SpecificHandlersFactory;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.dialects.TypeScriptSpecificHandlersFactory;
import com.intellij.lang.javascript.psi.util.JSTreeUtil;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSCodeModelCoreTest {
  @BeforeAll
  static void load() throws Exception {
    // Runs once before any test: every report must have an empty failed collection, and the
    // report's own text becomes the assertion message.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  private static PsiFile parse(String name, Language language, String text) {
    // Creates an in-memory file with no file on disk; the language argument, not the name's
    // extension, tells the factory how to parse the text.
    return PsiFileFactory.getInstance(host.Registry.project()).createFileFromText(name, language, text);
  }

  /** The job: code of each dialect gets the handlers its descriptor registers (TypeScript's expected types among them). */
  @Test
  void eachDialectGetsItsRegisteredHandlers() {
    // Takes the call f(1) from the initializer so the factory is looked up from an element inside
    // TypeScript code rather than from a language.
    PsiElement ts = PsiTreeUtil.findChildOfType(parse("a.ts", JavaScriptSupportLoader.TYPESCRIPT, "let a: number = f(1);\n"), JSCallExpression.class);
    JSDialectSpecificHandlersFactory forTs = JSDialectSpecificHandlersFactory.forElement(ts);
    assertInstanceOf(TypeScriptSpecificHandlersFactory.class, forTs);
    // The factory found for that element must also hand out the TypeScript evaluator for the
    // EXPECTED kind.
    assertInstanceOf(TypeScriptExpectedTypeEvaluator.class, forTs.newExpectedTypeEvaluator(ts, JSExpectedTypeKind.EXPECTED));

    // Looked up by language, ES6 maps to the ES6 factory, while plain JavaScript gets a factory
    // that is not of that kind.
    assertInstanceOf(ES6SpecificHandlersFactory.class, JSDialectSpecificHandlersFactory.forLanguage(JavaScriptSupportLoader.ECMA_SCRIPT_6));
    assertFalse(JSDialectSpecificHandlersFactory.forLanguage(JavascriptLanguage.INSTANCE) instanceof ES6SpecificHandlersFactory);
  }

  /** The job: the declarations and assignments of a name in a scope, as resolving finds them (a nested function's own not). */
  @Test
  void declarationsAndAssignmentsOfANameInAScope() {
    PsiFile file = parse("a.js", JavascriptLanguage.INSTANCE, "var x = 1;\nx = 2;\nfunction g() { var x; }\ny = x;\n");
    // Three places bind x (the outer var, the assignment on line two, g's inner var), but y = x
    // only reads it; the expected result is the two elements in the order listed.
    List<CompositeElement> elements = JSTreeUtil.getDeclarationsAndAssignmentsInScope("x", (CompositeElement)file.getNode()).getElements();
    assertEquals(List.of("x = 1", "x"), elements.stream().map(e -> e.getText()).toList());
  }

  /** A block-scoped declaration in a function's lazily parsed body resolves from a reference in that body. */
  @Test
  void letInAFunctionBodyResolves() {
    PsiFile file = parse("a.js", JavascriptLanguage.INSTANCE, "function f() {\n  let a = 1;\n  return a;\n}\n");
    JSReturnStatement ret = PsiTreeUtil.findChildOfType(file, JSReturnStatement.class);
    // The cast holds because the return's expression is the bare reference a; resolving it must
    // reach the let declared earlier in the same body.
    PsiElement target = ((JSReferenceExpression)ret.getExpression()).resolve();
    assertEquals("a = 1", assertInstanceOf(JSVariable.class, target).getText());
  }
}
