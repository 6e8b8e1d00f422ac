// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.ex.util;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps the layers registered per token type, where the host's editor reads them. */
public class LayeredLexerEditorHighlighter implements EditorHighlighter {
  private final SyntaxHighlighter myHighlighter;
  private final EditorColorsScheme myScheme;
  private final Map<IElementType, LayerDescriptor> myLayers = new LinkedHashMap<>();
  private Document myDocument;

  public LayeredLexerEditorHighlighter(SyntaxHighlighter highlighter, EditorColorsScheme scheme) {
    myHighlighter = highlighter;
    myScheme = scheme;
  }

  public void registerLayer(IElementType tokenType, LayerDescriptor layerHighlighter) {
    myLayers.put(tokenType, layerHighlighter);
  }

  public void unregisterLayer(IElementType tokenType) {
    myLayers.remove(tokenType);
  }

  public LayerDescriptor getLayer(IElementType tokenType) {
    return myLayers.get(tokenType);
  }

  protected boolean updateLayers() {
    return false;
  }

  /**
   * Only calls updateLayers; the text is neither lexed nor kept, whereas the IDE's highlighter
   * re-lexes it into segments.
   */
  public void setText(CharSequence text) {
    updateLayers();
  }

  public Document getDocument() {
    return myDocument;
  }

  public void setEditor(Document document) {
    myDocument = document;
  }

  public Lexer getLexer() {
    return myHighlighter != null ? myHighlighter.getHighlightingLexer() : null;
  }

  public EditorColorsScheme getScheme() {
    return myScheme;
  }
}
