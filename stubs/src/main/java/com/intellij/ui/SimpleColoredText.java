// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

public class SimpleColoredText {
  private final String text;

  public SimpleColoredText(String fragment, SimpleTextAttributes attributes) {
    this.text = fragment;
  }

  @Override
  public String toString() {
    return text;
  }
}
