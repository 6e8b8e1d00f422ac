package com.intellij.database.view.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ui.components.JBLabel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A strip under a panel that shows the last error reported to it; hidden while there is none.
 */
public class ErrorNotificationWrapperPanel extends JPanel {
  private final JBLabel myLabel = new JBLabel();

  public ErrorNotificationWrapperPanel() {
    super(new BorderLayout());
    myLabel.setIcon(AllIcons.General.Error);
    add(myLabel, BorderLayout.CENTER);
    setVisible(false);
  }

  public void reportError(@NotNull String message) {
    myLabel.setText(message);
    setVisible(true);
  }

  public void clear() {
    myLabel.setText("");
    setVisible(false);
  }

  public @Nullable String getError() {
    return isVisible() ? myLabel.getText() : null;
  }
}
