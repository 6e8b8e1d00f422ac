/*
 * Parses template strings, tagged templates and TypeScript template literal types in memory, and
 * checks how the code model splits them. It checks the embedded expressions, the ranges of the
 * literal pieces, the single string value where one exists, and the types built from them. Both
 * tests load first and fail on any report with failures.
 */
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSStringTemplateExpressionsTest {
  /** The job: the parser definition makes template strings, tagged templates and template literal types, whose pieces, arguments and types the code model gives. */
  @Test
  void templatesGiveTheirPiecesArgumentsAndTypes() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // The source holds three templates in order: a tagged one with text and expressions, a plain
    // one, and one made only of expressions.
    PsiElement file = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.js", JavaScriptSupportLoader.ECMA_SCRIPT_6,
      "let t = tag`a${x}b${y}`;\nlet p = `plain`;\nlet e = `${x}${y}`;\n");
    ES6TaggedTemplateExpression tagged = PsiTreeUtil.findChildOfType(file, ES6TaggedTemplateExpression.class);
    assertEquals("tag", tagged.getTag().getText());
    JSStringTemplateExpression template = tagged.getTemplateExpression();
    assertEquals(List.of("x", "y"), Arrays.stream(template.getArguments()).map(JSExpression::getText).toList());
    // Ranges are offsets in the template's own text: in `a${x}b${y}`, a spans 1 to 2 and b spans 6
    // to 7.
    assertEquals(List.of("a", "b"), Arrays.stream(template.getStringRanges()).map(r -> r.substring(template.getText())).toList());
    // A template with embedded expressions has no single string value, so the result is null.
    assertNull(template.getStringValue());

    List<JSStringTemplateExpression> all = List.copyOf(PsiTreeUtil.findChildrenOfType(file, JSStringTemplateExpression.class));
    // Templates are collected in source order, so index 1 is the plain one and index 2 the one
    // made only of expressions.
    assertEquals("plain", all.get(1).getStringValue());
    // `${x}${y}`: an empty piece before, between and after the two expressions
    assertEquals(List.of(new TextRange(1, 1), new TextRange(5, 5), new TextRange(9, 9)), List.of(all.get(2).getStringRangesWithEmpty()));
    // Without empties, that same template has no string ranges at all.
    assertEquals(0, all.get(2).getStringRanges().length);
    // A plain template evaluates to the string type.
    assertEquals("string", JSResolveUtil.getExpressionJSType(all.get(1)).getTypeText());

    // a template literal type: its pieces and embedded types make its type
    PsiElement ts = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.ts", JavaScriptSupportLoader.TYPESCRIPT,
      "let u: `a${\"x\" | \"y\"}b${number}`;\n");
    TypeScriptTemplateLiteralType type = PsiTreeUtil.findChildOfType(ts, TypeScriptTemplateLiteralType.class);
    // The piece after the last embedded type is empty but still listed, giving three texts for two
    // embedded types.
    assertEquals(List.of("a", "b", ""), type.getTexts());
    // The variable's type text reproduces the template literal type exactly as written, backticks
    // and inner quotes included.
    assertEquals("`a${\"x\" | \"y\"}b${number}`", PsiTreeUtil.findChildOfType(ts, JSVariable.class).getJSType().getTypeText());
  }

  /** TypeScript's non-null assertions, casts and `as` expressions are expressions: a template's arguments include them. */
  @Test
  void typeScriptAssertionsAreTemplateArguments() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    PsiElement file = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.ts", JavaScriptSupportLoader.TYPESCRIPT,
      "let s = `a${x!}b${y as string}c${<string>z}`;\n");
    JSStringTemplateExpression template = PsiTreeUtil.findChildOfType(file, JSStringTemplateExpression.class);
    // Each argument's text is the whole assertion expression (x!, y as string, <string>z), not
    // just the name inside it.
    assertEquals(List.of("x!", "y as string", "<string>z"), Arrays.stream(template.getArguments()).map(JSExpression::getText).toList());
  }
}
