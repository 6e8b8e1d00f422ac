package com.intellij.javaee.oss.jetty.server;

import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.oss.admin.JavaeeAdmin;
import com.intellij.javaee.oss.jetty.JettyUtil;
import com.intellij.javaee.oss.jetty.version.JettyVersion741Handler;
import com.intellij.javaee.oss.jetty.version.JettyVersion7HandlerBase;
import com.intellij.javaee.oss.jetty.version.JettyVersion91Handler;
import com.intellij.javaee.oss.jetty.version.JettyVersion94Handler;
import com.intellij.javaee.oss.jetty.version.JettyVersion9Handler;
import com.intellij.javaee.oss.jetty.version.JettyVersionHandler;
import com.intellij.javaee.oss.server.JavaeePersistentDataWithBase;
import com.intellij.javaee.oss.server.JavaeeServerInstance;
import com.intellij.javaee.oss.server.JavaeeServerModel;
import com.intellij.javaee.oss.util.Version;

import java.io.File;

/** A Jetty run configuration's server: its line of versions' handler, its work folder, its JMX port. */
public abstract class JettyServerModel extends JavaeeServerModel {
  public static final int DEFAULT_JMX_PORT = 1099;

  public int JMX_PORT = DEFAULT_JMX_PORT;

  /** The handler of the version's line: 9.4, 9.1, 9, 7.4.1 and 7.0 on (a version before 7, or none, gives 7's). */
  public static JettyVersionHandler getVersionHandler(String version) {
    Version v = new Version(version == null || version.isEmpty() ? "0" : version);
    if (v.compare(9, 4, 0) >= 0) return new JettyVersion94Handler();
    if (v.compare(9, 1, 0) >= 0) return new JettyVersion91Handler();
    if (v.compare(9, 0, 0) >= 0) return new JettyVersion9Handler();
    if (v.compare(7, 4, 1) >= 0) return new JettyVersion741Handler();
    return new JettyVersion7HandlerBase();
  }

  public JettyVersionHandler getVersionHandler() {
    return getVersionHandler(getVersion());
  }

  public boolean isJetty93Plus() {
    String version = getVersion();
    return version != null && !version.isEmpty() && new Version(version).compare(9, 3, 0) >= 0;
  }

  /** The server's base folder (9.1 on), else its home. */
  public String getWorkDir() {
    ApplicationServer server = getCommonModel() == null ? null : getCommonModel().getApplicationServer();
    ApplicationServerPersistentData data = server == null ? null : server.getPersistentData();
    String base = data instanceof JavaeePersistentDataWithBase ? ((JavaeePersistentDataWithBase)data).getBase() : null;
    return JettyUtil.getWorkDir(getVersion(), getHome(), base);
  }

  /** Jetty's context of a web application file: its name without .war, "/" for ROOT. */
  @Override
  public String getServerSpecificContext(File source) {
    String name = cutWarExtension(source);
    return "ROOT".equals(name) ? "/" : "/" + name;
  }

  @Override
  protected int getServerPort() {
    return JMX_PORT;
  }

  /** Puts the file in the target's place on the server. */
  public abstract boolean transferFile(File file, JettyDeployTarget target);

  /** Removes the file from the target's place on the server. */
  public abstract boolean deleteFile(File file, JettyDeployTarget target);

  /** The admin that reaches Jetty over its JMX port. */
  @Override
  protected JavaeeAdmin createServerAdmin(JavaeeServerInstance serverInstance) throws Exception {
    return new JettyAdmin(this);
  }
}
