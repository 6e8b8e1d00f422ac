/*
 * Shows a label above one checkbox. The constructor sets the title and whether the checkbox is
 * enabled, then builds the dialog. Once it closes, the caller reads isDeleteFromDiskSelected.
 */
package com.intellij.javaee.ui;

import com.intellij.javaee.J2EEBundle;
import com.intellij.openapi.ui.DialogWrapper;

import java.awt.BorderLayout;
import java.awt.Component;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks whether a descriptor removed from the list is also deleted from disk.
 */
public class DeleteDeploymentDescriptorDialog extends DialogWrapper {
  private final JCheckBox myDeleteFromDisk = new JCheckBox(J2EEBundle.message("checkbox.delete.deployment.descriptor.from.disk"));

  public DeleteDeploymentDescriptorDialog(Component parent, boolean canDeleteFromDisk) {
    super(parent, false);
    setTitle(J2EEBundle.message("dialog.title.delete.deployment.descriptor"));
    myDeleteFromDisk.setEnabled(canDeleteFromDisk);
    // init() builds the content through createCenterPanel, so the title and the checkbox state are
    // set before it is called.
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    final JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JLabel(J2EEBundle.message("message.delete.deployment.descriptor")), BorderLayout.NORTH);
    panel.add(myDeleteFromDisk, BorderLayout.CENTER);
    return panel;
  }

  public boolean isDeleteFromDiskSelected() {
    // A checkbox that was disabled because the file cannot be deleted gives false, even if it was
    // ticked.
    return myDeleteFromDisk.isEnabled() && myDeleteFromDisk.isSelected();
  }
}
