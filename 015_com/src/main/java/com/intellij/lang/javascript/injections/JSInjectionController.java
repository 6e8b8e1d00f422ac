/*
 * Decides from text heuristics whether a JavaScript literal or concatenation should get CSS or
 * HTML injected. willInjectCss accepts only literals in a CSS context whose quoted text passes
 * checkValidAndNontrivialCss. willInjectHtml caches, per element, the result of
 * willInjectInJSInternal. That method checks the first '<' in the joined concatenation text, then
 * uses isPossiblyReactJSX to choose between plain HTML and JSX.
 */
package com.intellij.lang.javascript.injections;

import com.intellij.javascript.JavaScriptReferenceContributor;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.ParameterizedCachedValue;

import org.jetbrains.annotations.NotNull;

public final class JSInjectionController {
  private JSInjectionController() {
  }

  public static boolean willInjectCss(@NotNull PsiElement languageInjectionHost) {
    JSLiteralExpression jsLiteralExpression = languageInjectionHost instanceof JSLiteralExpression ? (JSLiteralExpression)languageInjectionHost : null;
    if (jsLiteralExpression == null) return false;
    if (JavaScriptReferenceContributor.isLiteralInCssContext(jsLiteralExpression, false)) {
      String text = JSInjectionUtil.getQuotedLiteralText(jsLiteralExpression);
      return checkValidAndNontrivialCss(text);
    }
    return false;
  }

  /**
   * Rejects text that looks like a template, URL or attribute rather than a selector: '?', '%',
   * "##", a lone '#' or '.', a '#' right after '=', "[]", or a digit as the first non-space after
   * the first '='.
   */
  private static boolean checkValidAndNontrivialCss(final String text) {
    if (StringUtil.containsChar(text, '?')) return false;
    if (StringUtil.containsChar(text, '%')) return false;
    if (text.contains("##")) return false;
    if (text.length() == 1 && (text.charAt(0) == '#' || text.charAt(0) == '.')) return false;
    if (StringUtil.containsChar(text, '#')) {
      int diesIndex;
      // The loop ends at -1 or at the first '#' preceded by '='. For "a=#b" it stops at index 2,
      // so the check below rejects. For "#a" it skips index 0, then ends at -1.
      for (diesIndex = text.indexOf('#');
           diesIndex == 0 || diesIndex > 0 && (text.charAt(diesIndex - 1) == '\'' || text.charAt(diesIndex - 1) != '=');
           diesIndex = text.indexOf('#', diesIndex + 1)) {
        // look for a '#' that directly follows '='
      }

      if (diesIndex >= 0) return false;
    }
    if (text.contains("[]")) return false;
    int eqPos = text.indexOf('=');
    if (eqPos != -1) {
      int valuePos;

      for(valuePos = eqPos + 1; valuePos < text.length() && Character.isWhitespace(text.charAt(valuePos)); ++valuePos) {
        // skip whitespace after '='
      }

      // For "x= 5" the value position lands on '5', so the text is rejected.
      if (valuePos < text.length() && Character.isDigit(text.charAt(valuePos))) return false;
    }
    // Anything that passed the checks above is still rejected if isSimpleCss judges it trivial.
    return !JavaScriptReferenceContributor.isSimpleCss(text);
  }

  public enum HtmlInjectionKind {HTML, REACT_JSX, NONE}

  private static final Key<ParameterizedCachedValue<HtmlInjectionKind, PsiElement>> WILL_INJECT_HTML_CACHE_KEY =
    Key.create("willInjectHtml");

  public static HtmlInjectionKind willInjectHtml(@NotNull PsiElement topElement) {
    // The element itself is the dependency, so the cached kind is recomputed when that element
    // changes.
    return CachedValuesManager.getManager(topElement.getProject()).getParameterizedCachedValue(topElement, WILL_INJECT_HTML_CACHE_KEY, param -> {
      return new CachedValueProvider.Result<HtmlInjectionKind>(willInjectInJSInternal(param), param);
    }, false, topElement);
  }

  private static HtmlInjectionKind willInjectInJSInternal(@NotNull PsiElement topElement) {
    if (DialectDetector.isActionScript(topElement)) {
      return HtmlInjectionKind.NONE;
    }
    // This cheap check avoids building the concatenation text when no tag can exist.
    if (!topElement.textContains('<')) {
      return HtmlInjectionKind.NONE;
    }

    final String text = JSInjectionUtil.getConcatenationText(JSInjectionUtil.getConcatenationParts(topElement));
    final int length = text.length();
    final int tagStart = text.indexOf('<');
    // Each bound check keeps the charAt calls in range. "<div>" qualifies through the letter case
    // and the later '>'. "a < b" does not.
    if (tagStart >= 0  &&
        (
          (tagStart < length - 1 && Character.isLetter(text.charAt(tagStart + 1))) ||
          (tagStart < length - 2 && text.charAt(tagStart + 1) == '/' && Character.isLetter(text.charAt(tagStart + 2))) ||
          (tagStart < length - 3 && text.charAt(tagStart + 1) == '!' && text.charAt(tagStart + 2) == '-' && text.charAt(tagStart + 3) == '-') ||
          (tagStart < length - 2 && text.charAt(tagStart + 1) == '!' && (text.charAt(tagStart + 2) == 'd' || text.charAt(tagStart + 2) == 'D'))

        ) &&
        text.indexOf('>', tagStart) > 0
        ) {
      return isPossiblyReactJSX(text) ? HtmlInjectionKind.REACT_JSX : HtmlInjectionKind.HTML;
    }

    return HtmlInjectionKind.NONE;
  }

  /**
   * Returns true on a '{' whose previous non-whitespace character is '=' while both quote counts
   * are even, so it lies outside a quoted value. For `<a href={x}>` this gives true, and for
   * `title="={x}"` it gives false.
   */
  private static boolean isPossiblyReactJSX(@NotNull String text) {
    int doubleQuoteCount = 0;
    int singleQuoteCount = 0;
    boolean hasEq = false;
    for (int i = 0; i < text.length(); i++) {
      final char c = text.charAt(i);
      if (c == '\"') {
        doubleQuoteCount++;
        // A quote breaks any pending '=' so that `="{` is not treated as JSX.
        hasEq = false;
      } else if (c == '\'') {
        singleQuoteCount++;
        hasEq = false;
      } else if (!Character.isWhitespace(c)) {
        if (c == '=') {
          hasEq = true;
        } else {
          if (doubleQuoteCount % 2 == 0 && singleQuoteCount % 2 == 0 && hasEq && c == '{') {
            return true;
          }
          hasEq = false;
        }
      }
    }
    return false;
  }
}
