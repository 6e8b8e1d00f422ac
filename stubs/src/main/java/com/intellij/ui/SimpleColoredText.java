// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

/** Text made of fragments, each with its attributes. */
public class SimpleColoredText implements ColoredTextContainer {
  private final StringBuilder text = new StringBuilder();
  private final java.util.List<String> texts = new java.util.ArrayList<>();
  private final java.util.List<SimpleTextAttributes> attributes = new java.util.ArrayList<>();

  public SimpleColoredText() {
  }

  public SimpleColoredText(String fragment, SimpleTextAttributes attributes) {
    append(fragment, attributes);
  }

  @Override
  public void append(String fragment, SimpleTextAttributes attributes) {
    text.append(fragment);
    texts.add(fragment);
    this.attributes.add(attributes);
  }

  public void clear() {
    text.setLength(0);
    texts.clear();
    attributes.clear();
  }

  /** The fragments in order. */
  public java.util.List<String> getTexts() {
    return texts;
  }

  @Override
  public String toString() {
    return text.toString();
  }

  /** Appends the text to the component. */
  public void customize(SimpleColoredComponent component) {
    component.append(text.toString());
  }

  /** Appends the fragments to the component. */
  public void appendToComponent(ColoredTextContainer component) {
    for (int i = 0; i < texts.size(); i++) component.append(texts.get(i), attributes.get(i));
  }
}
