/*
 * Checks the quote handler registered for JavaScript against real editors highlighted by the ES6
 * lexer. Each case builds an editor over a short text and takes a highlighter iterator at an
 * offset. It then asks the handler whether the quote there closes a literal, opens one or leaves
 * one unclosed. The static setup loads the plug-ins, fails on any load report with failures, and
 * looks the handler up once through the quoteHandler extension point.
 */
package com.intellij.javascript;

import com.intellij.codeInsight.editorActions.QuoteHandler;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.highlighting.JSHighlighter;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.ex.util.LexerEditorHighlighter;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JSQuoteHandlerTest {
  private static QuoteHandler handler;

  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    handler = new LanguageExtension<QuoteHandler>("com.intellij.lang.quoteHandler").forLanguage(JavascriptLanguage.INSTANCE);
  }

  static EditorEx editor(String text) {
    EditorEx editor = (EditorEx)EditorFactory.getInstance().createEditor(EditorFactory.getInstance().createDocument(text), host.Registry.project());
    // The handler reads token types from the iterator, so each editor is given a JavaScript lexer
    // highlighter for ES6.
    editor.setHighlighter(new LexerEditorHighlighter(new JSHighlighter(DialectOptionHolder.ECMA_6), null));
    return editor;
  }

  private static HighlighterIterator at(String text, int offset) {
    return editor(text).getHighlighter().createIterator(offset);
  }

  /** The job: a quote typed before a literal's closing quote steps over it; one typed where a literal starts opens it. */
  @Test
  void typedQuoteClosesOrOpens() {
    assertInstanceOf(JSQuoteHandler.class, handler);
    // In "x = 'ab'" the literal spans offsets 4 to 8, so offset 7 holds its closing quote and
    // offset 4 its opening one.
    assertTrue(handler.isClosingQuote(at("x = 'ab'", 7), 7));
    assertFalse(handler.isClosingQuote(at("x = 'ab'", 4), 4));
    assertTrue(handler.isOpeningQuote(at("x = 'ab'", 4), 4));
    EditorEx open = editor("x = '");
    // The lone quote at offset 4 ends the text, so the literal it starts never gets a closing
    // quote.
    assertTrue(handler.hasNonClosedLiteral(open, open.getHighlighter().createIterator(4), 4));
  }

  /** A backquote followed by another opens an empty template; the last one closes it, and the iterator stays where it was. */
  @Test
  void backquotes() {
    HighlighterIterator first = at("x = ``", 4);
    assertFalse(handler.isClosingQuote(first, 4));
    assertEquals(4, first.getStart());
    // Offset 5 is the second backquote of "x = ``", the end of the empty template.
    assertTrue(handler.isClosingQuote(at("x = ``", 5), 5));
  }
}
