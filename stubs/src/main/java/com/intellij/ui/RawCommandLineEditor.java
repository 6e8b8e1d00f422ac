// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/** A text field for command line parameters. */
public class RawCommandLineEditor extends JPanel {
  private final JTextField myField = new JTextField();
  private String myDialogCaption = "";

  public RawCommandLineEditor() {
    super(new BorderLayout());
    add(myField, BorderLayout.CENTER);
  }

  /** An editor whose text is split into lines and joined back by the given functions (the stand-in edits the text as it is). */
  public RawCommandLineEditor(java.util.function.Function<? super String, ? extends java.util.List<String>> lineParser,
                              java.util.function.Function<? super java.util.List<String>, String> lineJoiner) {
    this();
  }

  public String getText() {
    return myField.getText();
  }

  public void setText(String text) {
    myField.setText(text);
  }

  /** The field the text is edited in. */
  public JTextField getEditorField() {
    return myField;
  }

  public void setDialogCaption(String caption) {
    myDialogCaption = caption;
  }

  private final javax.swing.JTextField myTextField = new javax.swing.JTextField();

  public javax.swing.JTextField getTextField() {
    return myTextField;
  }
}
