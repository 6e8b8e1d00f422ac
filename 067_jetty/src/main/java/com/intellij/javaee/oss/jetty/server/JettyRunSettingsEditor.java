package com.intellij.javaee.oss.jetty.server;

import com.intellij.javaee.oss.server.JavaeeRunSettingsEditor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.ui.PortField;

/** The base of Jetty's run settings editors: the JMX port the server is reached on. */
public abstract class JettyRunSettingsEditor<T extends JettyServerModel> extends JavaeeRunSettingsEditor<T> {
  protected JettyRunSettingsEditor() {
    super(JettyIntegration.getInstance());
  }

  protected abstract PortField getPortField();

  @Override
  protected void resetEditorFrom(T model) {
    getPortField().setNumber(model.JMX_PORT);
  }

  @Override
  protected void applyEditorTo(T model) throws ConfigurationException {
    model.JMX_PORT = getPortField().getNumber();
  }
}
