package com.intellij.javaee.run.configuration.view;

import com.intellij.javaee.oss.server.JavaeeServerModel;

import javax.swing.JLabel;
import javax.swing.JPasswordField;

/** The admin password field of the server integrations' run configuration pages. */
public final class JavaeeRunConfigurationEditorUtil {
  private JavaeeRunConfigurationEditorUtil() {
  }

  /** Shows the model's password; the label stays with the field. */
  public static void resetPasswordFrom(JavaeeServerModel model, JPasswordField password, JLabel passwordLabel) {
    password.setText(model.PASSWORD);
    passwordLabel.setLabelFor(password);
  }

  public static void applyPasswordTo(JavaeeServerModel model, JPasswordField password) {
    model.PASSWORD = new String(password.getPassword());
  }
}
