/*
 * Checks JSInjectionController's static predicates, which decide whether a string literal gets CSS
 * or HTML injected. Each snippet is parsed as an in-memory ES6 file, and the helper returns its
 * first JSLiteralExpression, so each snippet holds a single string.
 */
package com.intellij.lang.javascript.injections;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.injections.JSInjectionController.HtmlInjectionKind;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JSInjectionControllerTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  private static JSLiteralExpression literal(String code) {
    return PsiTreeUtil.findChildOfType(PsiFileFactory.getInstance(host.Registry.project())
      .createFileFromText("a.js", JavaScriptSupportLoader.ECMA_SCRIPT_6, code), JSLiteralExpression.class);
  }

  /** The job: which strings the registered parser's literals would get CSS or HTML injected into. */
  @Test
  void cssAndHtmlPlaces() {
    // A selector string passed to querySelector is treated as CSS.
    assertTrue(JSInjectionController.willInjectCss(literal("document.querySelector('#main > .item');")));
    assertFalse(JSInjectionController.willInjectCss(literal("$('div');")), "a plain name is no CSS");
    assertFalse(JSInjectionController.willInjectCss(literal("foo('#main .item');")), "not a selector call");
    // Attribute selectors with an unquoted value starting with '#', or with a space after '=', are
    // not taken as CSS.
    assertFalse(JSInjectionController.willInjectCss(literal("$('a[x=#b]');")));
    assertFalse(JSInjectionController.willInjectCss(literal("$('[x= 1]');")));
    assertEquals(HtmlInjectionKind.HTML, JSInjectionController.willInjectHtml(literal("x = '<div class=\"a\">';")));
    // An attribute value in braces marks the string as React JSX rather than plain HTML.
    assertEquals(HtmlInjectionKind.REACT_JSX, JSInjectionController.willInjectHtml(literal("x = '<a b={c}>';")));
    // A '<' that starts no tag, or a tag that is never closed, gives NONE.
    assertEquals(HtmlInjectionKind.NONE, JSInjectionController.willInjectHtml(literal("x = 'a < b';")));
    assertEquals(HtmlInjectionKind.NONE, JSInjectionController.willInjectHtml(literal("x = '<div';")));
  }
}
