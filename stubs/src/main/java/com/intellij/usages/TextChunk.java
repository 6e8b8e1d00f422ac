// Stand-in for the host platform: only what the parts call.
package com.intellij.usages;

public class TextChunk {
  private final com.intellij.ui.SimpleTextAttributes attributes;
  private final String text;

  public static final TextChunk[] EMPTY_ARRAY = new TextChunk[0];
  private com.intellij.openapi.editor.markup.TextAttributes myAttributes;

  public TextChunk(com.intellij.openapi.editor.markup.TextAttributes attributes, String text) {
    this(new com.intellij.ui.SimpleTextAttributes(attributes.getFontType(), attributes.getForegroundColor()), text);
    myAttributes = attributes;
  }

  public com.intellij.openapi.editor.markup.TextAttributes getAttributes() {
    return myAttributes != null ? myAttributes : attributes.toTextAttributes();
  }

  /**
   * A constructor from SimpleTextAttributes; IntelliJ's chunk is built from editor TextAttributes.
   */
  public TextChunk(com.intellij.ui.SimpleTextAttributes attributes, String text) {
    this.attributes = attributes;
    this.text = text;
  }

  public String getText() {
    return text;
  }

  public com.intellij.ui.SimpleTextAttributes getSimpleAttributesIgnoreBackground() {
    return attributes;
  }
}
