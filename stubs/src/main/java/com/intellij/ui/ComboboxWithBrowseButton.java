// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.event.ActionListener;

/** A combo box with a browse button beside it. */
public class ComboboxWithBrowseButton extends JPanel implements com.intellij.openapi.Disposable {
  private final JComboBox<?> myComboBox;
  private final JButton myButton = new JButton();

  public ComboboxWithBrowseButton() {
    this(new JComboBox<>());
  }

  public ComboboxWithBrowseButton(JComboBox<?> comboBox) {
    super(new BorderLayout());
    myComboBox = comboBox;
    add(comboBox, BorderLayout.CENTER);
    add(myButton, BorderLayout.EAST);
  }

  public JComboBox<?> getComboBox() {
    return myComboBox;
  }

  public JButton getButton() {
    return myButton;
  }

  public void setButtonIcon(Icon icon) {
    myButton.setIcon(icon);
  }

  /** Listens to the browse button. */
  public void addActionListener(ActionListener listener) {
    myButton.addActionListener(listener);
  }

  @Override
  public void dispose() {
  }

  public void setButtonEnabled(boolean enabled) {
    myButton.setEnabled(enabled);
  }

  /** The combo box. */
  public JComboBox<?> getChildComponent() {
    return myComboBox;
  }

  /** The browse button opens a file chooser (the stand-in shows none) whose choice the accessor writes into the combo box. */
  public void addBrowseFolderListener(String title, String description, com.intellij.openapi.project.Project project,
                                      com.intellij.openapi.fileChooser.FileChooserDescriptor descriptor,
                                      com.intellij.openapi.ui.TextComponentAccessor<? super JComboBox> accessor) {
  }
}
