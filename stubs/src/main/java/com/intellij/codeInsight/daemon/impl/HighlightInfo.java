// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl;

public class HighlightInfo {
  public final HighlightInfoType type;
  public int startOffset;
  public int endOffset;
  private final String description;
  private final String toolTip;

  public HighlightInfo(HighlightInfoType type, String description, String toolTip) {
    this.type = type;
    this.description = description;
    this.toolTip = toolTip;
  }

  /** Of a range of the file. */
  public HighlightInfo(HighlightInfoType type, int startOffset, int endOffset, String description) {
    this(type, description, description);
    this.startOffset = startOffset;
    this.endOffset = endOffset;
  }

  /** The problem type that an inspection reports for highlighting of this type. */
  public static com.intellij.codeInspection.ProblemHighlightType convertType(HighlightInfoType type) {
    return type == HighlightInfoType.ERROR ? com.intellij.codeInspection.ProblemHighlightType.ERROR
         : type == HighlightInfoType.WARNING ? com.intellij.codeInspection.ProblemHighlightType.WARNING
         : com.intellij.codeInspection.ProblemHighlightType.INFORMATION;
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

  public int getActualStartOffset() {
    return startOffset;
  }

  public int getActualEndOffset() {
    return endOffset;
  }

  /** The fixes offered on the highlight, each with the range it applies to. */
  public java.util.List<com.intellij.openapi.util.Pair<IntentionActionDescriptor, com.intellij.openapi.util.TextRange>> quickFixActionRanges;

  public static class IntentionActionDescriptor {
    private final com.intellij.codeInsight.intention.IntentionAction action;

    public IntentionActionDescriptor(com.intellij.codeInsight.intention.IntentionAction action) {
      this.action = action;
    }

    public com.intellij.codeInsight.intention.IntentionAction getAction() {
      return action;
    }
  }
}
