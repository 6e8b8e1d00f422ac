// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.ex.util;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;

public class LayerDescriptor {
  private final SyntaxHighlighter myHighlighter;
  private final String myTokenSeparator;
  private final TextAttributesKey myBackground;

  public LayerDescriptor(SyntaxHighlighter highlighter, String tokenSeparator, TextAttributesKey background) {
    myHighlighter = highlighter;
    myTokenSeparator = tokenSeparator;
    myBackground = background;
  }

  public SyntaxHighlighter getLayerHighlighter() {
    return myHighlighter;
  }

  public String getTokenSeparator() {
    return myTokenSeparator;
  }

  public TextAttributesKey getBackgroundKey() {
    return myBackground;
  }
}
