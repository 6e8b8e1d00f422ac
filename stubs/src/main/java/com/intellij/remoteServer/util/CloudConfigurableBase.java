// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.util;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.remoteServer.RemoteServerConfigurable;
import com.intellij.remoteServer.ServerType;

import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/** The settings form of a cloud account; apply writes the form into the configuration through the page's applyCoreTo. */
public class CloudConfigurableBase<C extends CloudConfigurationBase<C>> extends RemoteServerConfigurable {
  protected final C myConfiguration;

  public CloudConfigurableBase(ServerType<C> cloudType, C configuration) {
    myConfiguration = configuration;
  }

  protected JComponent getMainPanel() {
    return null;
  }

  protected JTextField getEmailTextField() {
    return null;
  }

  protected JPasswordField getPasswordField() {
    return null;
  }

  protected boolean isCoreConfigEqual(C configuration1, C configuration2) {
    return true;
  }

  protected void applyCoreTo(C configuration, boolean forComparison) throws ConfigurationException {
  }

  public boolean isModified() {
    return false;
  }

  /** Writes the form into the configuration, as the page's own applyCoreTo does it. */
  public void apply() throws ConfigurationException {
    applyCoreTo(myConfiguration, false);
  }

  public void reset() {
  }

  public void disposeUIResources() {
  }

  public boolean canCheckConnection() {
    return false;
  }
}
