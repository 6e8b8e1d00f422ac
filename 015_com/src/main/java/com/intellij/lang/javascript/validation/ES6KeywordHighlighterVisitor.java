/*
 * Builds the base keyword visitor with the given holder and highlighter and adds no rules, so ES6
 * keywords colour as JavaScript's do.
 */
package com.intellij.lang.javascript.validation;

import com.intellij.codeInsight.daemon.impl.analysis.HighlightInfoHolder;
import com.intellij.lang.javascript.highlighting.JSHighlighter;

/** The keyword colouring of ES6 code. */
public class ES6KeywordHighlighterVisitor extends JSKeywordHighlighterVisitor {
  public ES6KeywordHighlighterVisitor(HighlightInfoHolder holder, JSHighlighter highlighter) {
    super(holder, highlighter);
  }
}
