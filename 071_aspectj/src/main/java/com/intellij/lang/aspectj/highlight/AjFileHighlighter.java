/*
 * Highlights AspectJ source with Java highlighting plus colouring for AspectJ keywords. Lexing
 * uses AjHighlightingLexer at the language level given to the constructor. For each token,
 * getTokenHighlights looks in a static keyword map first. Tokens not in the map get whatever the
 * Java highlighter assigns.
 */
package com.intellij.lang.aspectj.highlight;

import com.intellij.ide.highlighter.JavaFileHighlighter;
import com.intellij.ide.highlighter.JavaHighlightingColors;
import com.intellij.lang.aspectj.parsing.AspectJTokenType;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class AjFileHighlighter extends JavaFileHighlighter {
  /**
   * Filled once in the static block and only read after that. It maps AspectJ token types to text
   * attributes.
   */
  private static final Map<IElementType, TextAttributesKey> ATTRIBUTES = new HashMap<>();
  static {
    // Every listed AspectJ token gets the same Java KEYWORD colour. A new keyword token that is
    // left out here falls through to the Java highlighter.
    fillMap(ATTRIBUTES, JavaHighlightingColors.KEYWORD,
            AspectJTokenType.ASPECT_KEYWORD,
            AspectJTokenType.PRIVILEGED_KEYWORD,
            AspectJTokenType.ISSINGLETON_KEYWORD,
            AspectJTokenType.PERCFLOW_KEYWORD,
            AspectJTokenType.PERCFLOWBELOW_KEYWORD,
            AspectJTokenType.PERTARGET_KEYWORD,
            AspectJTokenType.PERTHIS_KEYWORD,
            AspectJTokenType.PERTYPE_KEYWORD,
            AspectJTokenType.PERTYPEWITHIN_KEYWORD,

            AspectJTokenType.DECLARE_KEYWORD,
            AspectJTokenType.ERROR_KEYWORD,
            AspectJTokenType.PARENTS_KEYWORD,
            AspectJTokenType.PRECEDENCE_KEYWORD,
            AspectJTokenType.SOFT_KEYWORD,
            AspectJTokenType.WARNING_KEYWORD,

            AspectJTokenType.CONSTRUCTOR_KEYWORD,
            AspectJTokenType.FIELD_KEYWORD,
            AspectJTokenType.METHOD_KEYWORD,
            AspectJTokenType.TYPE_KEYWORD,

            AspectJTokenType.AFTER_KEYWORD,
            AspectJTokenType.AROUND_KEYWORD,
            AspectJTokenType.BEFORE_KEYWORD,

            AspectJTokenType.POINTCUT_KEYWORD,
            AspectJTokenType.RETURNING_KEYWORD,
            AspectJTokenType.THROWING_KEYWORD
    );
  }

  public AjFileHighlighter(@NotNull LanguageLevel languageLevel) {
    super(languageLevel);
  }

  @Override
  @NotNull
  public Lexer getHighlightingLexer() {
    // myLanguageLevel is the level stored by the superclass constructor. The lexer therefore
    // follows the level given to this highlighter.
    return new AjHighlightingLexer(myLanguageLevel);
  }

  @Override
  @NotNull
  public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
    final TextAttributesKey result = ATTRIBUTES.get(tokenType);
    // A keyword match returns a one-element array with the KEYWORD key and skips the Java lookup.
    if (result != null) return pack(result);
    return super.getTokenHighlights(tokenType);
  }
}
