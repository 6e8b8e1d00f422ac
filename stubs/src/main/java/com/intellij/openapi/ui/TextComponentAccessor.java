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

  @SuppressWarnings("rawtypes")
  TextComponentAccessor<javax.swing.JComboBox> STRING_COMBOBOX_WHOLE_TEXT = new TextComponentAccessor<>() {
    @Override
    public String getText(javax.swing.JComboBox component) {
      Object item = component.getEditor().getItem();
      return item == null ? "" : item.toString();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setText(javax.swing.JComboBox component, String text) {
      component.getEditor().setItem(text);
    }
  };

  String getText(T component);

  void setText(T component, String text);

  TextComponentAccessor<com.intellij.ui.TextFieldWithHistory> TEXT_FIELD_WITH_HISTORY_WHOLE_TEXT =
    new TextComponentAccessor<>() {
      @Override
      public String getText(com.intellij.ui.TextFieldWithHistory component) {
        return component.getText();
      }

      @Override
      public void setText(com.intellij.ui.TextFieldWithHistory component, String text) {
        component.setText(text);
      }
    };
}
