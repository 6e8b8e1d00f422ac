package com.intellij.javaee.oss.jboss.server;

import com.intellij.javaee.oss.jboss.config.JBoss7HttpsSocketBindingConfig;
import com.intellij.javaee.oss.jboss.config.JBoss7PortConfig;
import com.intellij.javaee.oss.jboss.config.JBossBindingConfig;
import com.intellij.javaee.oss.jboss.config.JBossPortConfig;
import com.intellij.javaee.oss.jboss.version.JBossVersion7Handler;
import com.intellij.javaee.oss.jboss.version.JBossVersionHandler;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.options.SettingsEditor;

import java.io.File;

/**
 * A server started from its home on this machine. Its ports are read from its configuration files: from version 7 on
 * standalone.xml (or, in domain mode, domain.xml and host.xml) with the port offset and the VM options' properties;
 * before, the server folder's service files.
 */
public class JBossLocalModel extends JBossServerModel {
  private static final int DEFAULT_HTTP_PORT = 8080;

  /** The server (configuration folder under "server") a version before 7 runs. */
  public String SERVER = "default";
  /** The binding set a version before 7 runs with; empty for the server's own. */
  public String BINDING_SET_NAME = "";

  @Override
  public SettingsEditor<CommonModel> getEditor() {
    return new JBossLocalEditor();
  }

  @Override
  public int getDefaultPort() {
    return DEFAULT_HTTP_PORT;
  }

  /** The HTTP port the configuration files give, else the default. */
  @Override
  public int getLocalPort() {
    int port = isVersion7() ? JBoss7PortConfig.getHttp(this) : JBossPortConfig.getHttp(this);
    return port == Integer.MAX_VALUE ? getDefaultPort() : port;
  }

  @Override
  public boolean isDetectableLocalPort() {
    return true;
  }

  @Override
  public boolean isDetectableServerPort() {
    return true;
  }

  /**
   * The management port the agent connects to, as the configuration files give it: native before 8, HTTP (HTTPS where
   * secured) from 8 on; the naming port before 7. Where the files give none, the configuration's port.
   */
  @Override
  protected int getServerPort() {
    int port;
    if (!isVersion7()) port = JBossPortConfig.getDefault(this);
    else if (!isAtLeast8()) port = JBoss7PortConfig.getNativeManagement(this);
    else port = isSecured() ? JBoss7PortConfig.getHttpsManagement(this) : JBoss7PortConfig.getHttpManagement(this);
    return port == Integer.MAX_VALUE ? super.getServerPort() : port;
  }

  /** Secured where the configuration binds the HTTPS management socket. */
  @Override
  public boolean isSecured() {
    return isVersion7() && JBoss7HttpsSocketBindingConfig.isHttpsSocketBindingEnabled(this);
  }

  public File getServersDirectory() {
    return getPathUnderHome("server");
  }

  public String getCurrentBindingSetName() {
    return JBossBindingConfig.getCurrentBindingSetName(this);
  }

  private boolean isVersion7() {
    JBossVersionHandler handler = getVersionHandler();
    return handler != null && JBossVersion7Handler.ID.equals(handler.getId());
  }
}
