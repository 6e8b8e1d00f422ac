/*
 * Parses small functions and checks the PSI for destructuring parameters. This covers object and
 * array patterns with their properties, holes and defaults, and the type each pattern infers. It
 * also checks a written type overriding that inferred type, and a rest pattern. Finally, an object
 * literal method acts as a function property that offers its parameters to a scope walk started
 * inside its body. Most texts go through parse as ES6 JavaScript; the one with a type annotation
 * is parsed as TypeScript.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.*;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSDestructuringParameterTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /**
   * Builds an in-memory file named a.js from the text, with nothing written to disk.
   */
  private static PsiElement parse(String text) {
    return PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.js", JavaScriptSupportLoader.ECMA_SCRIPT_6, text);
  }

  /** The job: the parser definition makes destructuring parameters, their object and array patterns and properties, and their types. */
  @Test
  void destructuringParametersGiveTheirPatternsAndTypes() {
    // The three parameters are an object pattern with a shorthand default, an array pattern with a
    // hole and its own default, and an object pattern renaming e to g.
    JSFunction f = PsiTreeUtil.findChildOfType(parse("function f({a, b = 1}, [c, , d] = [], {e: g}) {}\n"), JSFunction.class);
    JSParameterListElement[] parameters = f.getParameters();
    assertEquals(3, parameters.length);
    JSDestructuringParameter object = (JSDestructuringParameter)parameters[0];
    JSDestructuringProperty[] properties = ((JSDestructuringObject)object.getTarget()).getProperties();
    assertEquals(List.of("a", "b"), Arrays.stream(properties).map(JSDestructuringProperty::getName).toList());
    // properties[1] is b, whose = 1 makes it a shorthand property with an initializer of its own.
    assertInstanceOf(JSDestructuringShorthandedProperty.class, properties[1]);
    assertTrue(properties[1].getDestructuringElement().hasOwnInitializer());
    assertFalse(object.isOptional());
    assertSame(f, object.getDeclaringFunction());
    // b has a default, so its member is optional; neither member has a written type, so both are
    // any.
    assertEquals("{a: any, b?: any}", object.getJSType().getTypeText());

    JSDestructuringParameter array = (JSDestructuringParameter)parameters[1];
    // The = [] default is what makes the array pattern optional.
    assertTrue(array.isOptional());
    assertEquals("[]", array.getInitializer().getText());
    JSInitializerOwner[] elements = ((JSDestructuringArray)array.getTarget()).getElements();
    // The empty slot between c and d comes back as a null element rather than being skipped, so
    // the names read c, null, d.
    assertEquals(Arrays.asList("c", null, "d"), Arrays.stream(elements).map(e -> e == null ? null : e.getName()).toList());
    // getName gives the key e, not the bound local name g.
    assertEquals("e", ((JSDestructuringObject)((JSDestructuringParameter)parameters[2]).getTarget()).getProperties()[0].getName());
  }

  /** A written type wins over the pattern's; a rest pattern is a rest parameter whose type is a rest of the tuple. */
  @Test
  void writtenTypeAndRestPattern() {
    // Parsed as TypeScript because the first parameter carries a written type annotation.
    PsiElement file = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.ts", JavaScriptSupportLoader.TYPESCRIPT,
      "function f({a}: {a: number}, ...[b, c]) {}\n");
    JSParameterListElement[] parameters = PsiTreeUtil.findChildOfType(file, JSFunction.class).getParameters();
    assertEquals("{a: number}", parameters[0].getJSType().getTypeText());
    assertTrue(parameters[1].isRest());
    // ...[b, c] has no written type, so its type is a rest type.
    assertInstanceOf(com.intellij.lang.javascript.psi.types.JSRestTypeImpl.class, parameters[1].getJSType());
  }

  /** The job: an object literal's method is a function property, whose walk from inside offers its parameters. */
  @Test
  void objectLiteralMethodsAreFunctionProperties() {
    PsiElement file = parse("let o = {m(x) { return x; }, n: 1};\n");
    JSFunctionProperty m = PsiTreeUtil.findChildOfType(file, JSFunctionProperty.class);
    assertEquals("m", m.getName());
    // The property serves as its own function initializer and has no separate value expression.
    assertSame(m, m.tryGetFunctionInitializer());
    assertNull(m.getValue());
    List<PsiElement> seen = new ArrayList<>();
    // ArrayList.add returns true, so the processor records each offered element and never stops
    // the walk early.
    PsiScopeProcessor processor = (element, state) -> seen.add(element);
    JSReferenceExpression x = PsiTreeUtil.findChildOfType(m, JSReferenceExpression.class);
    // With the body block as the last parent, the walk starts inside the method and offers the
    // parameter x.
    assertTrue(m.processDeclarations(processor, ResolveState.initial(), PsiTreeUtil.findChildOfType(m, JSBlockStatement.class), x));
    assertEquals(List.of("x"), seen.stream().map(e -> ((JSParameter)e).getName()).toList());
    seen.clear();
    // from outside: not a property or this-reference place, so nothing
    m.processDeclarations(processor, ResolveState.initial(), null, x);
    // A null last parent means the walk comes from outside the method, so its parameters stay
    // hidden.
    assertTrue(seen.isEmpty());
  }
}
