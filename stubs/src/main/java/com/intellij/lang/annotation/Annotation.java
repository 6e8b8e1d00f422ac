// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.annotation;

import com.intellij.openapi.editor.markup.TextAttributes;

/** A message (or none) of a severity on a range of the file, with the attributes it is drawn with. */
public class Annotation {
  private final int myStartOffset;
  private final int myEndOffset;
  private final HighlightSeverity mySeverity;
  private final String myMessage;
  private TextAttributes myEnforcedAttributes;
  private String myTooltip;
  private com.intellij.openapi.editor.colors.TextAttributesKey myTextAttributes;
  private final java.util.List<com.intellij.codeInsight.intention.IntentionAction> myFixes = new java.util.ArrayList<>();

  public Annotation(int startOffset, int endOffset, HighlightSeverity severity, String message, String tooltip) {
    myStartOffset = startOffset;
    myEndOffset = endOffset;
    mySeverity = severity;
    myMessage = message;
    myTooltip = tooltip;
  }

  public int getStartOffset() {
    return myStartOffset;
  }

  public int getEndOffset() {
    return myEndOffset;
  }

  public HighlightSeverity getSeverity() {
    return mySeverity;
  }

  public String getMessage() {
    return myMessage;
  }

  public TextAttributes getEnforcedTextAttributes() {
    return myEnforcedAttributes;
  }

  public void setEnforcedTextAttributes(TextAttributes attributes) {
    myEnforcedAttributes = attributes;
  }

  public String getTooltip() {
    return myTooltip;
  }

  public void setTooltip(String tooltip) {
    myTooltip = tooltip;
  }

  public com.intellij.openapi.editor.colors.TextAttributesKey getTextAttributes() {
    return myTextAttributes;
  }

  public void setTextAttributes(com.intellij.openapi.editor.colors.TextAttributesKey key) {
    myTextAttributes = key;
  }

  public void registerFix(com.intellij.codeInsight.intention.IntentionAction fix) {
    myFixes.add(fix);
  }

  /**
   * Gives the registered fixes themselves, as an empty list when none were registered, while the
   * platform gives fix records or null.
   */
  public java.util.List<com.intellij.codeInsight.intention.IntentionAction> getQuickFixes() {
    return myFixes;
  }

  private boolean myNeedsUpdateOnTyping = true;

  public void setNeedsUpdateOnTyping(boolean value) {
    myNeedsUpdateOnTyping = value;
  }
}
