// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import javax.swing.JTextField;

/** Reads and writes the text of a component that a chooser fills. */
public interface TextComponentAccessor<T> {
  TextComponentAccessor<JTextField> TEXT_FIELD_WHOLE_TEXT = new TextComponentAccessor<>() {
    @Override
    public String getText(JTextField component) {
      return component.getText();
    }

    @Override
    public void setText(JTextField component, String text) {
      component.setText(text);
    }
  };

  String getText(T component);

  void setText(T component, String text);
}
