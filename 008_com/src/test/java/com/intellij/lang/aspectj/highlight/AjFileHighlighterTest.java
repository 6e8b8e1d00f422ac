/*
 * Checks that the syntax highlighter the host returns for AspectJ is an AjFileHighlighter, and
 * that it gives AspectJ keywords the Java keyword colour only where the lexer reads them as
 * keywords. The test runs the highlighting lexer over one line of text. It keeps each token type
 * whose first text attribute key is the Java keyword key and compares the resulting list in order.
 */
package com.intellij.lang.aspectj.highlight;

import com.intellij.ide.highlighter.JavaHighlightingColors;
import com.intellij.lang.aspectj.AspectJLanguage;
import com.intellij.lang.aspectj.parsing.AspectJTokenType;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.psi.tree.IElementType;

import host.Launcher;
import host.Registry;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

class AjFileHighlighterTest {
  /**
   * Expects, in order: aspect, after, returning after the advice's parameters, declare and
   * warning; the field named returning gets no keyword colour.
   */
  @Test
  void aspectJKeywordsAreColouredAsJavaKeywordsWhereTheyAreKeywords() throws Exception {
    Launcher.load();
    // No virtual file is passed; the highlighter is looked up by language and project.
    SyntaxHighlighter highlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(AspectJLanguage.INSTANCE, Registry.project(), null);
    assertInstanceOf(AjFileHighlighter.class, highlighter);

    Lexer lexer = highlighter.getHighlightingLexer();
    lexer.start("aspect A { after() returning: x() {} declare warning: y(): \"w\"; int returning; }");
    List<IElementType> keywords = new ArrayList<>();
    // Walks the tokens until getTokenType returns null, which marks the end of the input.
    for (; lexer.getTokenType() != null; lexer.advance()) {
      TextAttributesKey[] keys = highlighter.getTokenHighlights(lexer.getTokenType());
      // Only each token's first key is checked, and it is compared by identity with the keyword
      // key.
      if (keys.length > 0 && keys[0] == JavaHighlightingColors.KEYWORD) keywords.add(lexer.getTokenType());
    }
    // "returning" is a keyword only after an advice's parameters; elsewhere it is a name
    assertEquals(List.of(AspectJTokenType.ASPECT_KEYWORD, AspectJTokenType.AFTER_KEYWORD, AspectJTokenType.RETURNING_KEYWORD,
                         AspectJTokenType.DECLARE_KEYWORD, AspectJTokenType.WARNING_KEYWORD), keywords);
  }
}
