// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.Document;

public class DocumentEvent {
  private final Document document;

  private int offset;
  private CharSequence oldFragment = "";
  private CharSequence newFragment = "";

  public DocumentEvent(Document document) {
    this.document = document;
  }

  /** An edit of the document: at the offset, the old text gave way to the new. */
  public DocumentEvent(Document document, int offset, CharSequence oldFragment, CharSequence newFragment) {
    this.document = document;
    this.offset = offset;
    this.oldFragment = oldFragment;
    this.newFragment = newFragment;
  }

  public int getOffset() {
    return offset;
  }

  public CharSequence getOldFragment() {
    return oldFragment;
  }

  public CharSequence getNewFragment() {
    return newFragment;
  }

  public int getOldLength() {
    return oldFragment.length();
  }

  public int getNewLength() {
    return newFragment.length();
  }

  public boolean isWholeTextReplaced() {
    return offset == 0 && document.getTextLength() == newFragment.length() && oldFragment.length() > 0;
  }

  public Document getDocument() {
    return document;
  }
}
