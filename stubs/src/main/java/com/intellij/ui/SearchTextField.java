// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;
import java.awt.BorderLayout;

public class SearchTextField extends JPanel {
  private final JTextField myTextField = new JTextField();

  /**
   * historyEnabled is ignored; IntelliJ keeps a search history shown in a popup.
   */
  public SearchTextField(boolean historyEnabled) {
    super(new BorderLayout());
    add(myTextField, BorderLayout.CENTER);
  }

  public void addDocumentListener(DocumentListener listener) {
    myTextField.getDocument().addDocumentListener(listener);
  }

  public JTextField getTextEditor() {
    return myTextField;
  }

  public String getText() {
    return myTextField.getText();
  }

  public void setText(String text) {
    myTextField.setText(text);
  }

  protected void showPopup() {
  }
}
