// Stand-in for the host platform: only what the parts call.
package com.intellij.usages;

public interface UsagePresentation {
  default TextChunk[] getText() {
    return new TextChunk[0];
  }

  default String getPlainText() {
    StringBuilder text = new StringBuilder();
    for (TextChunk chunk : getText()) text.append(chunk.getText());
    return text.toString();
  }

  default javax.swing.Icon getIcon() {
    return null;
  }

  default String getTooltipText() {
    return null;
  }
}
