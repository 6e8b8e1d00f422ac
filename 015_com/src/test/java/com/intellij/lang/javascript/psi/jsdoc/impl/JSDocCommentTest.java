/*
 * Parses JavaScript with doc comments and checks three things. First, a function's own comment
 * gives its tags, parameter types, defaults and return type, and its @param references resolve to
 * the parameters. Second, an @type tag gives its type to a default export. Third, the first
 * registered DocCommentFixer rewrites a comment to match its function. All texts go through parse,
 * and each name used here ends in .js.
 */
package com.intellij.lang.javascript.psi.jsdoc.impl;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTag;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JSDocCommentTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /**
   * Picks the language by the name's suffix: TYPESCRIPT for .ts and ECMA_SCRIPT_6 for anything
   * else.
   */
  private static PsiElement parse(String name, String text) {
    return PsiFileFactory.getInstance(host.Registry.project()).createFileFromText(name, name.endsWith(".ts")
      ? JavaScriptSupportLoader.TYPESCRIPT : JavaScriptSupportLoader.ECMA_SCRIPT_6, text);
  }

  /** The job: the registered parser definitions make a function's doc comment, whose tags give its parameters' and result's types. */
  @Test
  void functionCommentGivesTagsAndTypes() {
    // Two @param tags, the second optional with a default, then a @returns and a @deprecated tag
    // above a two-parameter function.
    JSFunction f = PsiTreeUtil.findChildOfType(parse("a.js", """
      /**
       * Greets.
       * @param {string} name the one greeted
       * @param {number} [times=1] how often
       * @returns {string}
       * @deprecated
       */
      function greet(name, times) {}
      """), JSFunction.class);
    // findOwnDocComment gives the comment directly above greet; the cast exposes the cached data
    // and the default values.
    JSDocCommentImpl comment = (JSDocCommentImpl)JSDocumentationUtils.findOwnDocComment(f);
    assertEquals(List.of("param", "param", "returns", "deprecated"), Arrays.stream(comment.getTags()).map(JSDocTag::getName).toList());
    // The brackets in [times=1] make times optional, which the cached type marks with a trailing
    // =; the descriptions leave no trace here.
    assertEquals(List.of(Pair.create("name", "string"), Pair.create("times", "number=")), comment.getCachedData().getParameters());
    // The default is looked up by qualified name and comes back as the text after = inside the
    // brackets.
    assertEquals("1", comment.getDefaultValue(com.intellij.lang.javascript.psi.JSQualifiedNameImpl.fromQualifiedName("times")));
    assertEquals("string", comment.getReturnType());
    assertTrue(comment.hasDeprecatedTag());
    assertTrue(comment.getText().startsWith("/**") && comment.getText().endsWith("*/"));
    JSDocTag[] tags = comment.getTags();
    // tags[1] is the second @param, so its reference must reach the second parameter, even though
    // its name is written in brackets with a default.
    assertSame(f.getParameters()[1], tags[1].getReference().resolve(), "@param [times=1] refers to the parameter");
    assertEquals("times", tags[1].getReference().getCanonicalText());
    // @returns names no parameter, so it has no reference.
    assertNull(tags[2].getReference());
  }

  /** The type its {@code @type} tag gives a JavaScript default export is the export's type. */
  @Test
  void typeTagTypesDefaultExport() {
    // The doc comment sits above an export default of a bare name that nothing in the file
    // declares.
    PsiElement file = parse("a.js", "/** @type {string} */\nexport default foo;\n");
    JSDocComment comment = PsiTreeUtil.findChildOfType(file, JSDocComment.class);
    assertEquals("string", comment.getType());
    var export = PsiTreeUtil.findChildOfType(file, com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment.class);
    // With nothing else to go on, the export takes its type from the @type tag.
    assertEquals("string", export.getJSType().getTypeText());
  }

  /** The registered fixer adds the tags a function's comment misses (a parameter, the returned type) and drops a stale one. */
  @Test
  void fixerMatchesCommentToFunction() {
    // The comment documents a and a stale c while f takes a and b and returns 1, so the fixer has
    // a parameter to add, one to drop and a return tag to write.
    PsiElement file = parse("a.js", "/**\n * Sums.\n * @param {number} a\n * @param {number} c\n */\nfunction f(a, b) { return 1; }\n");
    JSFunction f = PsiTreeUtil.findChildOfType(file, JSFunction.class);
    // The test expects the first fixer registered under this name to handle JavaScript comments.
    com.intellij.codeInsight.documentation.DocCommentFixer fixer =
      host.Registry.<com.intellij.codeInsight.documentation.DocCommentFixer>extensions("com.intellij.codeInsight.documentation.DocCommentFixer").get(0);
    // fixComment takes an editor, so one is made over a fresh document holding the file's text.
    var editor = com.intellij.openapi.editor.EditorFactory.getInstance().createEditor(
      com.intellij.openapi.editor.EditorFactory.getInstance().createDocument(file.getText()), host.Registry.project());
    fixer.fixComment(host.Registry.project(), editor, JSDocumentationUtils.findOwnDocComment(f));
    // The comment is looked up again from the file, not through f, so the check reads the tree as
    // it stands after the fix.
    JSDocComment comment = JSDocumentationUtils.findOwnDocComment(PsiTreeUtil.findChildOfType(file, JSFunction.class));
    assertEquals(List.of("param", "param", "return"), Arrays.stream(comment.getTags()).map(JSDocTag::getName).toList());
    // The new b tag has no type because b has none, and the added tag is spelled return with
    // number taken from the returned 1.
    assertEquals("/**\n * Sums.\n * @param {number} a\n * @param b\n * @return {number}\n */", comment.getText());
  }
}
