// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components.fields;

import com.intellij.ui.components.JBTextField;

import java.util.List;

/** A one-line field whose text the user may edit expanded, one item a line. */
public class ExpandableTextField extends JBTextField implements ExtendableTextComponent {
  /** One constructor only, so that callers' lambdas are not ambiguous (the parts pass the host's Function or lambdas). */
  public ExpandableTextField(com.intellij.util.Function<? super String, ? extends List<String>> parser,
                             com.intellij.util.Function<? super List<String>, String> joiner) {
  }

  public ExpandableTextField() {
  }

  public void setMonospaced(boolean monospaced) {
  }
}
