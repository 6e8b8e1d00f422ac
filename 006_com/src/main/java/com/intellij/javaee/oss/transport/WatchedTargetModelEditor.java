/*
 * Shows a single labelled text field that holds a watched target's folder on this machine, copying
 * it from the target and trimming it on the way back.
 */
package com.intellij.javaee.oss.transport;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.BorderLayout;
import java.util.ResourceBundle;

/** The editor of a watched target's own setting: the watched folder on this machine. */
public class WatchedTargetModelEditor implements TargetModelEditor {
  private final JPanel myMainPanel = new JPanel(new BorderLayout(4, 0));
  private final JTextField myWatchedPathField = new JTextField();

  public WatchedTargetModelEditor() {
    JLabel label = new JLabel(ResourceBundle.getBundle("resources/javaee").getString("Form.WatchedTargetModelEditor.localPath"));
    label.setLabelFor(myWatchedPathField);
    myMainPanel.add(label, BorderLayout.WEST);
    myMainPanel.add(myWatchedPathField, BorderLayout.CENTER);
  }

  @Override
  public JPanel getMainPanel() {
    return myMainPanel;
  }

  @Override
  public void resetEditorFrom(RemoteStagingTarget targetModel) {
    // Only a WatchedTargetModelImpl is accepted; any other target fails the cast with a
    // ClassCastException.
    myWatchedPathField.setText(((WatchedTargetModelImpl)targetModel).getWatchedLocalPath());
  }

  /**
   * Trims before storing, so a path typed with surrounding blanks, such as " /opt/watch ", is
   * saved as "/opt/watch".
   */
  @Override
  public void applyEditorTo(RemoteStagingTarget targetModel) {
    ((WatchedTargetModelImpl)targetModel).setWatchedLocalPath(myWatchedPathField.getText().trim());
  }
}
