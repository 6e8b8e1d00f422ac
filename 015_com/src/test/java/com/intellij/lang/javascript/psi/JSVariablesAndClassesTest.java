/*
 * Parses JavaScript and TypeScript snippets in memory and reads declarations back through the code
 * model. It checks a var statement's keyword, variables, types and initializers, a generic class's
 * type parameters and constraints, and a class's members, modifiers and parameters. Each test
 * takes the first element of the wanted type with PsiTreeUtil, so every snippet holds one
 * statement or class that will be that first match. The one-time load must report no failures
 * before any file is parsed.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.lang.Language;
import com.intellij.lang.ecmascript6.psi.ES6Class;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSVariablesAndClassesTest {
  @BeforeAll
  static void load() throws Exception {
    // Every load report must have an empty failed collection; the report's text is the assertion
    // message.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  private static PsiFile parse(String name, Language language, String text) {
    // The language argument decides the parse, so the same helper serves both the .js and the .ts
    // snippets.
    return PsiFileFactory.getInstance(host.Registry.project()).createFileFromText(name, language, text);
  }

  /** The job: a statement's variables with their keyword, written or documented types and initializers, over a parsed file. */
  @Test
  void variablesOfAStatement() {
    // A plain .js file has no type annotations, so n's type can only come from the JSDoc @type tag
    // above the statement.
    PsiFile file = parse("a.js", JavascriptLanguage.INSTANCE, "/** @type {number} */\nconst n = 1, s = f;\n");
    JSVarStatement statement = PsiTreeUtil.findChildOfType(file, JSVarStatement.class);
    assertEquals(JSVarStatement.VarKeyword.CONST, statement.getVarKeyword());
    JSVariable[] variables = statement.getVariables();
    assertEquals(List.of("n", "s"), Arrays.stream(variables).map(JSVariable::getName).toList());
    // The documented type applies to n, the first variable, and yields the type text number.
    assertEquals("number", variables[0].getJSType().getTypeText());
    assertTrue(variables[0].isConst());
    // The initializer of s is a reference, not a literal, and is returned as its text f.
    assertEquals("f", variables[1].getLiteralOrReferenceInitializerText());
    // A variable links back to the statement that holds it: the very same object, checked with
    // assertSame.
    assertSame(statement, variables[1].getStatement());

    JSVarStatement typed = PsiTreeUtil.findChildOfType(parse("a.ts", JavaScriptSupportLoader.TYPESCRIPT,
                                                             "let n: number, list: Array<string>, v: void;\n"), JSVarStatement.class);
    assertEquals(JSVarStatement.VarKeyword.LET, typed.getVarKeyword());
    // Written annotations come back as type text in declaration order, including a generic
    // argument and void.
    assertEquals(List.of("number", "Array<string>", "void"),
                 Arrays.stream(typed.getVariables()).map(v -> v.getJSType().getTypeText()).toList());

    JSVarStatement written = PsiTreeUtil.findChildOfType(parse("b.ts", JavaScriptSupportLoader.TYPESCRIPT,
                                                               "let a: string[], u: \"x\" | 1 | true, k: keyof A, i: A[\"k\"], r: readonly number[], f: (n: number) => string;\n"), JSVarStatement.class);
    // Each annotation form is expected back exactly as written, including the quotes inside the
    // union, the spaces around the bars and the arrow, and the readonly and keyof keywords.
    assertEquals(List.of("string[]", "\"x\" | 1 | true", "keyof A", "A[\"k\"]", "readonly number[]", "(n: number) => string"),
                 Arrays.stream(written.getVariables()).map(v -> v.getJSType().getTypeText()).toList());
  }

  /** The job: a generic class's type parameters, with their constraints, are the types its members name. */
  @Test
  void typeParametersOfAGenericClass() {
    JSClass box = PsiTreeUtil.findChildOfType(parse("a.ts", JavaScriptSupportLoader.TYPESCRIPT,
                                                    "class Box<T extends object, U> {\n  v: T;\n}\n"), JSClass.class);
    // In a .ts file the class found as a JSClass is a TypeScriptClass, which is what makes this
    // cast hold.
    TypeScriptTypeParameter[] parameters = ((TypeScriptClass)box).getTypeParameters();
    assertEquals(List.of("T", "U"), Arrays.stream(parameters).map(TypeScriptTypeParameter::getName).toList());
    // T's constraint text is object, while U, with no extends clause, has a null constraint rather
    // than an empty one.
    assertEquals("object", parameters[0].getTypeConstraint().getText());
    assertNull(parameters[1].getTypeConstraint());
    // A type parameter's owner is the class object itself, not a copy of it.
    assertSame(box, parameters[0].getOwner());
    // Field v is typed T, and its presentable type text is the parameter's name T, not its
    // constraint object.
    assertEquals("T", box.findFieldByName("v").getJSType().getTypeText(JSType.TypeTextFormat.PRESENTABLE));
  }

  /** The job: a class's members and its functions' parameters with their types, in JavaScript and TypeScript. */
  @Test
  void membersOfAClass() {
    JSClass es6 = PsiTreeUtil.findChildOfType(parse("a.js", JavascriptLanguage.INSTANCE,
                                                    "class B extends A {\n  constructor() {}\n  run(a, ...rest) {}\n}\n"), JSClass.class);
    // A class parsed from a .js file is an ES6Class.
    assertInstanceOf(ES6Class.class, es6);
    assertEquals("B", es6.getName());
    JSFunction run = es6.findFunctionByName("run");
    JSParameter[] parameters = run.getParameterVariables();
    // The rest parameter's name is rest, without the three dots, and only it reports isRest.
    assertEquals(List.of("a", "rest"), Arrays.stream(parameters).map(JSParameter::getName).toList());
    assertTrue(parameters[1].isRest());
    assertFalse(parameters[0].isRest());
    // A parameter links back to the function that declares it.
    assertSame(run, parameters[0].getDeclaringFunction());

    JSClass ts = PsiTreeUtil.findChildOfType(parse("a.ts", JavaScriptSupportLoader.TYPESCRIPT,
                                                   "class C {\n  private static f: number;\n  m(p: string, q = 1) {}\n}\n"), JSClass.class);
    assertInstanceOf(TypeScriptClass.class, ts);
    JSAttributeList modifiers = ts.findFieldByName("f").getAttributeList();
    // For private static f: STATIC is present, READONLY is absent, and the access type is PRIVATE.
    assertTrue(modifiers.hasModifier(JSAttributeList.ModifierType.STATIC));
    assertFalse(modifiers.hasModifier(JSAttributeList.ModifierType.READONLY));
    assertEquals(JSAttributeList.AccessType.PRIVATE, modifiers.getAccessType());
    // Method m has no access modifier, and its access type still comes back as PUBLIC.
    assertEquals(JSAttributeList.AccessType.PUBLIC, ts.findFunctionByName("m").getAttributeList().getAccessType());
    JSParameter[] tsParameters = ts.findFunctionByName("m").getParameterVariables();
    assertEquals(List.of("p", "q"), Arrays.stream(tsParameters).map(JSParameter::getName).toList());
    assertEquals("string", tsParameters[0].getJSType().getTypeText());
    assertFalse(tsParameters[0].isOptional());
    // q has no question mark, yet it counts as optional because it has the default value 1.
    assertTrue(tsParameters[1].isOptional());
  }
}
