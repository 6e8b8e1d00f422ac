// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;

import javax.swing.JTextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Puts the path chosen in a file dialog into the field; the stand-in host shows no dialog, so the field keeps its text. */
public class BrowseFilesListener implements ActionListener {
  public BrowseFilesListener(JTextField textField, FileChooserDescriptor descriptor) {
  }

  @Override
  public void actionPerformed(ActionEvent e) {
  }
}
