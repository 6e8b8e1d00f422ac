// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.ui.util;

import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.ui.SimpleTextAttributes;

import java.util.ArrayList;
import java.util.List;

/** A text made of pieces, each with its look. */
public class CompositeAppearance {
  private final List<String> myTexts = new ArrayList<>();
  private final DequeEnd myEnding = new DequeEnd();

  public DequeEnd getEnding() {
    return myEnding;
  }

  public String getText() {
    return String.join("", myTexts);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof CompositeAppearance && ((CompositeAppearance)o).myTexts.equals(myTexts);
  }

  @Override
  public int hashCode() {
    return myTexts.hashCode();
  }

  @Override
  public String toString() {
    return getText();
  }

  /** The end of the text, where pieces are added. */
  public class DequeEnd {
    public void addText(String text, TextAttributes attributes) {
      if (text != null) myTexts.add(text);
    }

    public void addText(String text, SimpleTextAttributes attributes) {
      if (text != null) myTexts.add(text);
    }

    public void addText(String text) {
      addText(text, (SimpleTextAttributes)null);
    }
  }
}
