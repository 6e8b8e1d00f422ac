package com.intellij.lang.javascript.arrangement;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.codeStyle.arrangement.Rearranger;
import com.intellij.psi.codeStyle.arrangement.engine.ArrangementEngine;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ES6RearrangerTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  private static String arrange(String text) {
    PsiFile file = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.js", JavaScriptSupportLoader.ECMA_SCRIPT_6, text);
    assertInstanceOf(ES6Rearranger.class, Rearranger.EXTENSION.forLanguage(file.getLanguage()));
    ArrangementEngine.getInstance().arrange(file, List.of(file.getTextRange()));
    return file.getText();
  }

  /** The job: by the registered rearranger's default rules a class's field goes before its method. */
  @Test
  void fieldGoesBeforeMethod() {
    assertEquals("class A {\n  x = 1;\n  foo() {}\n}\n", arrange("class A {\n  foo() {}\n  x = 1;\n}\n"));
  }

  /** Static fields, fields, the constructor, static methods, methods: a static member goes to its more specific rule. */
  @Test
  void staticMembersGoToTheirOwnRules() {
    assertEquals("class A {\n  static x = 1;\n  y = 2;\n  constructor() {}\n  static s() {}\n  m() {}\n}\n",
                 arrange("class A {\n  m() {}\n  static s() {}\n  constructor() {}\n  y = 2;\n  static x = 1;\n}\n"));
  }

  /** A prefixed field joins its accessor's rule and goes right before it; a field holding a function goes with the methods. */
  @Test
  void fieldGoesWithItsAccessor() {
    assertEquals("class A {\n  y = 2;\n  _x = 1;\n  get x() { return this._x; }\n  m() {}\n  f = function () {};\n}\n",
                 arrange("class A {\n  m() {}\n  f = function () {};\n  get x() { return this._x; }\n  _x = 1;\n  y = 2;\n}\n"));
  }

  /** A new method that overrides its superclass's, parsed alone against its class, gets an overridden method entry. */
  @Test
  void newOverridingMethodIsParsed() {
    PsiFile file = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.js", JavaScriptSupportLoader.ECMA_SCRIPT_6,
      "class A {\n  m() {}\n}\nclass B extends A {\n  m() {}\n}\n");
    ES6Rearranger rearranger = (ES6Rearranger)Rearranger.EXTENSION.forLanguage(file.getLanguage());
    var b = List.copyOf(com.intellij.psi.util.PsiTreeUtil.findChildrenOfType(file, com.intellij.lang.javascript.psi.ecmal4.JSClass.class)).get(1);
    var m = com.intellij.psi.util.PsiTreeUtil.findChildOfType(b, com.intellij.lang.javascript.psi.JSFunction.class);
    var parsed = rearranger.parseWithNew(b, null, List.of(b.getTextRange()), m, rearranger.getDefaultSettings());
    assertTrue(((JSElementArrangementEntry)parsed.first).getModifiers().contains(com.intellij.psi.codeStyle.arrangement.std.StdArrangementTokens.Modifier.OVERRIDDEN));
  }
}
