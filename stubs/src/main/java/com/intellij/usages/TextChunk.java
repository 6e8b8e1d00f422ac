// Stand-in for the host platform: only what the parts call.
package com.intellij.usages;

public class TextChunk {
  private final com.intellij.ui.SimpleTextAttributes attributes;
  private final String text;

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
