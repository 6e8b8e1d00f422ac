// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl;

public class HighlightInfo {
  private final HighlightInfoType type;
  private final String description;
  private final String toolTip;

  public HighlightInfo(HighlightInfoType type, String description, String toolTip) {
    this.type = type;
    this.description = description;
    this.toolTip = toolTip;
  }

  /** The highlighting info a highlighter was made for; the stand-in's highlighters carry none. */
  public static HighlightInfo fromRangeHighlighter(com.intellij.openapi.editor.markup.RangeHighlighter highlighter) {
    return null;
  }

  public HighlightInfoType getType() {
    return type;
  }

  public com.intellij.openapi.editor.colors.TextAttributesKey getForcedTextAttributesKey() {
    return null;
  }

  public String getDescription() {
    return description;
  }

  public String getToolTip() {
    return toolTip;
  }
}
