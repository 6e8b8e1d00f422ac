// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

/** An editable combo box in a panel, with a label and a browse button; the text is the combo box's. */
public class ComboBoxFieldPanel extends javax.swing.JPanel {
  private final javax.swing.JComboBox<Object> myComboBox = new javax.swing.JComboBox<>();
  private String myLabelText;
  private java.awt.event.ActionListener myBrowseButtonActionListener;
  private Runnable myChangeListener;

  public ComboBoxFieldPanel() {
    myComboBox.setEditable(true);
    myComboBox.addActionListener(e -> {
      if (myChangeListener != null) myChangeListener.run();
    });
  }

  public void setLabelText(String labelText) {
    myLabelText = labelText;
  }

  public void setBrowseButtonActionListener(java.awt.event.ActionListener browseButtonActionListener) {
    myBrowseButtonActionListener = browseButtonActionListener;
  }

  public void setChangeListener(Runnable changeListener) {
    myChangeListener = changeListener;
  }

  /** Lays out the label, the combo box and a browse button that calls the listener. */
  public void createComponent() {
    setLayout(new java.awt.BorderLayout());
    if (myLabelText != null) add(new javax.swing.JLabel(myLabelText), java.awt.BorderLayout.NORTH);
    add(myComboBox, java.awt.BorderLayout.CENTER);
    if (myBrowseButtonActionListener != null) {
      javax.swing.JButton browse = new javax.swing.JButton("...");
      browse.addActionListener(myBrowseButtonActionListener);
      add(browse, java.awt.BorderLayout.EAST);
    }
  }

  public javax.swing.JComboBox<Object> getComboBox() {
    return myComboBox;
  }

  public void setItems(Object[] items) {
    myComboBox.removeAllItems();
    for (Object item : items) myComboBox.addItem(item);
  }

  public String getText() {
    Object item = myComboBox.getEditor().getItem();
    return item == null ? "" : item.toString();
  }

  public void setText(String text) {
    myComboBox.getEditor().setItem(text);
    myComboBox.setSelectedItem(text);
  }
}
