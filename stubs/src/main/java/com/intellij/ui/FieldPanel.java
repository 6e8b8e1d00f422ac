// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

/** A text field in a panel; the text is the field's own. */
public class FieldPanel extends javax.swing.JPanel {
  private final javax.swing.JTextField myTextField = new javax.swing.JTextField();

  public javax.swing.JTextField getTextField() {
    return myTextField;
  }

  public FieldPanel() {
  }

  public FieldPanel(String labelText, String viewerDialogTitle, java.awt.event.ActionListener browseButtonActionListener, Runnable documentListener) {
    if (documentListener != null) {
      myTextField.getDocument().addDocumentListener(new DocumentAdapter() {
        @Override
        protected void textChanged(javax.swing.event.DocumentEvent e) {
          documentListener.run();
        }
      });
    }
  }

  public String getText() {
    return myTextField.getText();
  }

  public void setText(String text) {
    myTextField.setText(text);
  }
}
