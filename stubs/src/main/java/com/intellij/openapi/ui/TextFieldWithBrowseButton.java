// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class TextFieldWithBrowseButton extends ComponentWithBrowseButton<JTextField> {
  private final JTextField textField;

  /** Sets the field's preferred width in columns. */
  public void setTextFieldPreferredWidth(int charCount) {
    getChildComponent().setColumns(charCount);
  }

  public TextFieldWithBrowseButton() {
    this(new com.intellij.ui.components.JBTextField());
  }

  public TextFieldWithBrowseButton(JTextField field) {
    super(new BorderLayout());
    textField = field;
    add(textField, BorderLayout.CENTER);
    add(getButton(), BorderLayout.EAST);
  }

  protected void installPathCompletion(FileChooserDescriptor fileChooserDescriptor) {
  }

  public void setEditable(boolean editable) {
    textField.setEditable(editable);
  }

  /**
   * Ignored in this stub, unlike the platform, which wires the listener to the browse button.
   */
  public void addBrowseFolderListener(TextBrowseFolderListener listener) {
  }

  public String getText() {
    return textField.getText();
  }

  public void setText(String text) {
    textField.setText(text);
  }

  public JTextField getTextField() {
    return textField;
  }

  @Override
  public JTextField getChildComponent() {
    return textField;
  }

  /**
   * Does nothing in this stub, unlike the platform, where pressing the button opens a file chooser
   * and writes the chosen path into the field.
   */
  public void addBrowseFolderListener(String title, String description, Project project, FileChooserDescriptor descriptor) {
  }

  public void addBrowseFolderListener(String title, String description, Project project, FileChooserDescriptor descriptor,
                                      TextComponentAccessor<? super javax.swing.JTextField> accessor) {
    addBrowseFolderListener(title, description, project, descriptor);
  }

  private final java.util.List<java.awt.event.ActionListener> myBrowseListeners = new java.util.ArrayList<>();

  /** The listener runs when the browse button is pressed. */
  public void addActionListener(java.awt.event.ActionListener listener) {
    myBrowseListeners.add(listener);
    getButton().addActionListener(listener);
  }

  public void setButtonIcon(javax.swing.Icon icon) {
  }

  public TextFieldWithBrowseButton(javax.swing.JTextField field, com.intellij.openapi.Disposable parentDisposable) {
    this(field == null ? new javax.swing.JTextField() : field);
  }

  /** The field without path completion. */
  public static class NoPathCompletion extends TextFieldWithBrowseButton {
    protected javax.swing.Icon getDefaultIcon() {
      return null;
    }

    protected javax.swing.Icon getHoveredIcon() {
      return null;
    }
  }
}
