/*
 * Edits a parameter as plain text in a JTextField. Every insert, removal or attribute change in
 * the field's document calls fireChanged. setText writes only when the text differs, so setting
 * the value already shown raises no change.
 */
package com.intellij.database.dataSource.url.ui;

import com.intellij.database.dataSource.url.DataInterchange;
import com.intellij.openapi.actionSystem.AnAction;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** An editor of a parameter as plain text, with its actions (such as choosing a file) beside it. */
public class TextParamEditor extends ParamEditorBase<JTextField> {
  public TextParamEditor(@NotNull DataInterchange interchange, @Nullable String caption, @NotNull FieldSize fieldSize,
                         AnAction @Nullable ... actions) {
    super(new JTextField(), interchange, fieldSize, caption, actions);
    getEditorComponent().getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void insertUpdate(DocumentEvent e) {
        fireChanged();
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        fireChanged();
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
        fireChanged();
      }
    });
  }

  @Override
  public @NotNull String getText() {
    return getEditorComponent().getText();
  }

  @Override
  public void setText(@NotNull String text) {
    // Without this comparison, JTextField.setText would remove and reinsert the same text. That
    // would fire removeUpdate and insertUpdate, and so two fireChanged calls for a value that did
    // not change.
    if (!text.equals(getText())) getEditorComponent().setText(text);
  }
}
