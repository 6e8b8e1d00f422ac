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

  public Annotation(int startOffset, int endOffset, HighlightSeverity severity, String message, String tooltip) {
    myStartOffset = startOffset;
    myEndOffset = endOffset;
    mySeverity = severity;
    myMessage = message;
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
}
