package com.intellij.lang.javascript.editing;

import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.ide.highlighter.HighlighterFactory;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.highlighting.JSHighlighter;
import com.intellij.lang.javascript.highlighting.TypeScriptHighlighter;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.actionSystem.EditorActionManager;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JavaScriptTypedHandlerBaseTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /** Types the characters at the caret (marked "|") of a TypeScript or JavaScript file; gives the text with the caret. */
  private static String type(String name, String text, String chars) {
    int caret = text.indexOf('|');
    PsiFile file = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText(
      name, name.endsWith(".ts") ? JavaScriptSupportLoader.TYPESCRIPT : JavaScriptSupportLoader.ECMA_SCRIPT_6, text.replace("|", ""));
    EditorEx editor = (EditorEx)EditorFactory.getInstance().createEditor(PsiDocumentManager.getInstance(host.Registry.project()).getDocument(file), host.Registry.project());
    editor.setHighlighter(HighlighterFactory.createHighlighter(
      name.endsWith(".ts") ? new TypeScriptHighlighter(false) : new JSHighlighter(DialectOptionHolder.ECMA_6), null));
    editor.getCaretModel().moveToOffset(caret);
    for (char c : chars.toCharArray()) EditorActionManager.getInstance().getTypedAction().actionPerformed(editor, c, null);
    StringBuilder result = new StringBuilder(editor.getDocument().getText());
    return result.insert(editor.getCaretModel().getOffset(), '|').toString();
  }

  /** The job: typing '<' after a called name pairs it with '>', and typing '>' then steps over the paired one. */
  @Test
  void genericBracketsPairAndOvertype() {
    assertTrue(TypedHandlerDelegate.EP_NAME.getExtensionList().stream().anyMatch(JavaScriptTypedHandlerBase.class::isInstance));
    assertEquals("foo<|>();", type("a.ts", "foo|();", "<"));
    assertEquals("foo<T>|();", type("a.ts", "foo|();", "<T>"));
  }

  /** No pairing where the language has no generics, nor where a '<' compares. */
  @Test
  void noPairingWithoutGenerics() {
    assertEquals("foo<|();", type("a.js", "foo|();", "<"));
    assertEquals("a <| b;", type("a.ts", "a | b;", "<"));
  }

  /** A quote typed in a JavaScript file gets its closing quote; typing it again steps over it. */
  @Test
  void quotes() {
    assertEquals("x = '|';", type("a.js", "x = |;", "'"));
    assertEquals("x = 'a'|;", type("a.js", "x = |;", "'a'"));
  }

  /** ';' before a ';' steps over it; '$' in a template string starts an interpolation. */
  @Test
  void semicolonAndInterpolation() {
    assertEquals("a();|", type("a.js", "a()|;", ";"));
    assertEquals("x = `a${|}`;", type("a.js", "x = `a|`;", "$"));
  }
}
