// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components.fields;

import com.intellij.ui.components.JBTextField;

import java.util.List;
import java.util.function.Function;

/** A one-line field whose text the user may edit expanded, one item a line. */
public class ExpandableTextField extends JBTextField implements ExtendableTextComponent {
  public ExpandableTextField(Function<? super String, ? extends List<String>> parser, Function<? super List<String>, String> joiner) {
  }
}
