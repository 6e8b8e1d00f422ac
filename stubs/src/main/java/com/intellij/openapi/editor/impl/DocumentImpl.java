// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;

/** A document over a text that the edits change. */
public class DocumentImpl implements com.intellij.openapi.editor.ex.DocumentEx {
  private final StringBuilder myText;
  private long myStamp;

  public DocumentImpl(CharSequence text) {
    myText = new StringBuilder(text);
  }

  /**
   * The flag is ignored, and no edit in this stub checks for a write action or thread, unlike the
   * platform's document, which requires a write action to change its text.
   */
  public DocumentImpl(CharSequence text, boolean forUseInNonAWTThread) {
    this(text);
  }

  @Override
  public CharSequence getCharsSequence() {
    return myText;
  }

  @Override
  public String getText() {
    return myText.toString();
  }

  @Override
  public String getText(com.intellij.openapi.util.TextRange range) {
    return myText.substring(range.getStartOffset(), range.getEndOffset());
  }

  @Override
  public int getTextLength() {
    return myText.length();
  }

  private final java.util.List<com.intellij.openapi.editor.event.DocumentListener> myListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

  /** The listeners hear of each change once it is made. */
  @Override
  public void addDocumentListener(com.intellij.openapi.editor.event.DocumentListener listener) {
    myListeners.add(listener);
  }

  private final java.util.List<int[]> myMarkers = new java.util.ArrayList<>();

  /** A marker that follows the edits: text put before it (or at its start) moves it, text changed inside it stretches it. */
  @Override
  public com.intellij.openapi.editor.RangeMarker createRangeMarker(int startOffset, int endOffset) {
    int[] range = {startOffset, endOffset};
    myMarkers.add(range);
    Document document = this;
    return new com.intellij.openapi.editor.RangeMarker() {
      @Override
      public int getStartOffset() {
        return range[0];
      }

      @Override
      public int getEndOffset() {
        return range[1];
      }

      @Override
      public Document getDocument() {
        return document;
      }
    };
  }

  private void changed(int offset, CharSequence oldFragment, CharSequence newFragment) {
    // The stamp counts edits one by one from zero here, unlike the platform's document, whose
    // stamps come from a shared time counter.
    myStamp++;
    int end = offset + oldFragment.length(), delta = newFragment.length() - oldFragment.length();
    for (int[] range : myMarkers) {
      if (end <= range[0] && (offset < range[0] || oldFragment.length() == 0)) { range[0] += delta; range[1] += delta; }
      else if (offset >= range[0] && end <= range[1] && (offset < range[1] || oldFragment.length() > 0)) range[1] += delta;
      else if (offset < range[1]) { range[0] = Math.min(range[0], offset); range[1] = Math.max(range[0], range[1] + delta); }
    }
    if (myListeners.isEmpty()) return;
    com.intellij.openapi.editor.event.DocumentEvent event = new com.intellij.openapi.editor.event.DocumentEvent(this, offset, oldFragment, newFragment);
    // Listeners get only documentChanged in this stub, not the beforeDocumentChange call that the
    // platform also sends ahead of each edit.
    for (com.intellij.openapi.editor.event.DocumentListener listener : myListeners) listener.documentChanged(event);
  }

  @Override
  public void setText(CharSequence text) {
    String old = myText.toString();
    myText.setLength(0);
    myText.append(text);
    changed(0, old, text);
  }

  @Override
  public void insertString(int offset, String s) {
    myText.insert(offset, s);
    changed(offset, "", s);
  }

  @Override
  public void deleteString(int start, int end) {
    String old = myText.substring(start, end);
    myText.delete(start, end);
    changed(start, old, "");
  }

  @Override
  public void replaceString(int start, int end, String s) {
    String old = myText.substring(start, end);
    myText.replace(start, end, s);
    changed(start, old, s);
  }

  @Override
  public long getModificationStamp() {
    return myStamp;
  }

  /** Lines end after each line break. */
  @Override
  public int getLineNumber(int offset) {
    int line = 0;
    for (int i = 0; i < offset && i < myText.length(); i++) if (myText.charAt(i) == '\n') line++;
    return line;
  }

  /** One more than its line breaks. */
  @Override
  public int getLineCount() {
    return getLineNumber(myText.length()) + 1;
  }

  @Override
  public int getLineStartOffset(int line) {
    int offset = 0;
    for (int l = 0; l < line; l++) {
      offset = myText.indexOf("\n", offset);
      if (offset < 0) return myText.length();
      offset++;
    }
    return offset;
  }

  @Override
  public int getLineEndOffset(int line) {
    int end = myText.indexOf("\n", getLineStartOffset(line));
    return end < 0 ? myText.length() : end;
  }
}
