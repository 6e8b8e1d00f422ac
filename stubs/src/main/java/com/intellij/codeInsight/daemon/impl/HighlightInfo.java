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

  public static Builder newHighlightInfo(HighlightInfoType type) {
    return new Builder(type);
  }

  /** Makes a highlight of a range with its description. */
  public static class Builder {
    private final HighlightInfoType type;
    private int start;
    private int end;
    private String description;

    Builder(HighlightInfoType type) {
      this.type = type;
    }

    public Builder range(com.intellij.psi.PsiElement element) {
      com.intellij.openapi.util.TextRange range = element.getTextRange();
      start = range.getStartOffset();
      end = range.getEndOffset();
      return this;
    }

    public Builder range(int start, int end) {
      this.start = start;
      this.end = end;
      return this;
    }

    private com.intellij.openapi.editor.markup.TextAttributes forcedAttributes;

    /** The range's own colours, in place of its type's. */
    public Builder textAttributes(com.intellij.openapi.editor.markup.TextAttributes attributes) {
      this.forcedAttributes = attributes;
      return this;
    }

    public HighlightInfo createUnconditionally() {
      HighlightInfo info = create();
      info.forcedTextAttributes = forcedAttributes;
      return info;
    }

    public Builder range(com.intellij.openapi.util.TextRange range) {
      start = range.getStartOffset();
      end = range.getEndOffset();
      return this;
    }

    public Builder description(String description) {
      this.description = description;
      return this;
    }

    public Builder descriptionAndTooltip(String description) {
      return description(description);
    }

    private com.intellij.openapi.editor.colors.TextAttributesKey textAttributes;

    /** The colour of the range (a highlight of a symbol's kind). */
    public Builder textAttributes(com.intellij.openapi.editor.colors.TextAttributesKey key) {
      this.textAttributes = key;
      return this;
    }

    private com.intellij.lang.annotation.HighlightSeverity severity;
    private com.intellij.lang.annotation.ProblemGroup problemGroup;

    public Builder severity(com.intellij.lang.annotation.HighlightSeverity severity) {
      this.severity = severity;
      return this;
    }

    public Builder problemGroup(com.intellij.lang.annotation.ProblemGroup problemGroup) {
      this.problemGroup = problemGroup;
      return this;
    }

    public HighlightInfo create() {
      HighlightInfo info = new HighlightInfo(type, start, end, description);
      info.forcedTextAttributesKey = textAttributes;
      info.severity = severity != null ? severity : type.getSeverity(null);
      info.problemGroup = problemGroup;
      return info;
    }
  }

  public HighlightInfoType getType() {
    return type;
  }

  private com.intellij.openapi.editor.colors.TextAttributesKey forcedTextAttributesKey;
  private com.intellij.openapi.editor.markup.TextAttributes forcedTextAttributes;

  /** The colours the builder gave the range, null where it gave none. */
  public com.intellij.openapi.editor.markup.TextAttributes getForcedTextAttributes() {
    return forcedTextAttributes;
  }

  /** The colour the builder gave, null where it gave none. */
  public com.intellij.openapi.editor.colors.TextAttributesKey getForcedTextAttributesKey() {
    return forcedTextAttributesKey;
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

  public com.intellij.lang.annotation.HighlightSeverity severity;
  private com.intellij.lang.annotation.ProblemGroup problemGroup;

  public com.intellij.lang.annotation.ProblemGroup getProblemGroup() {
    return problemGroup;
  }

  /** Offers the fix on the highlight, over the range (the highlight's own where none is given). */
  public void registerFix(com.intellij.codeInsight.intention.IntentionAction action, java.util.List<?> options, String displayName,
                          com.intellij.openapi.util.TextRange fixRange, com.intellij.codeInsight.daemon.HighlightDisplayKey key) {
    if (quickFixActionRanges == null) quickFixActionRanges = new java.util.ArrayList<>();
    quickFixActionRanges.add(com.intellij.openapi.util.Pair.create(new IntentionActionDescriptor(action),
                                                                    fixRange != null ? fixRange : new com.intellij.openapi.util.TextRange(startOffset, endOffset)));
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
