package com.intellij.javaee.oss.transport;

import javax.swing.JPanel;

/** The editor of one kind of staging target's own settings. */
public interface TargetModelEditor {
  JPanel getMainPanel();

  void resetEditorFrom(RemoteStagingTarget targetModel);

  void applyEditorTo(RemoteStagingTarget targetModel);
}
