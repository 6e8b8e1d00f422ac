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

  private String myLabelText;
  private java.awt.event.ActionListener myBrowseButtonActionListener;

  public void setLabelText(String labelText) {
    myLabelText = labelText;
  }

  public void setBrowseButtonActionListener(java.awt.event.ActionListener browseButtonActionListener) {
    myBrowseButtonActionListener = browseButtonActionListener;
  }

  /** Lays out the label, the field and a browse button that calls the listener. */
  public void createComponent() {
    setLayout(new java.awt.BorderLayout());
    if (myLabelText != null) add(new javax.swing.JLabel(myLabelText), java.awt.BorderLayout.NORTH);
    add(myTextField, java.awt.BorderLayout.CENTER);
    if (myBrowseButtonActionListener != null) {
      javax.swing.JButton browse = new javax.swing.JButton("...");
      browse.addActionListener(myBrowseButtonActionListener);
      add(browse, java.awt.BorderLayout.EAST);
    }
  }

  public String getText() {
    return myTextField.getText();
  }

  public void setText(String text) {
    myTextField.setText(text);
  }
}
