/*
 * Answers the version-specific names for Jetty 7 and 8. JettyServerModel.getVersionHandler also
 * falls back to it for any version below 7.4.1 and for a null or empty version. Most methods
 * return fixed package or class names.
 */
package com.intellij.javaee.oss.jetty.version;

import com.intellij.javaee.oss.jetty.server.JettyDeploymentModel;

import java.io.File;

/**
 * Jetty 7 and 8 (the org.eclipse.jetty packages, configured by start.ini): a web application's JMX object is named
 * after its file.
 */
public class JettyVersion7HandlerBase extends JettyVersionHandlerBase {
  @Override
  protected String getWebAppObjectName(JettyDeploymentModel deployment, File webApp) {
    // The deployment is not used; only the web application file determines the name.
    return createWebAppObjectNameOfFile(webApp);
  }

  @Override
  protected String getContextDeployerPackageName() {
    return "org.eclipse.jetty.deploy";
  }

  @Override
  protected String getServerClassName() {
    return "org.eclipse.jetty.server";
  }

  @Override
  protected String getUtilClassName() {
    return "org.eclipse.jetty.util";
  }

  @Override
  protected String getJmxClassName() {
    return "org.eclipse.jetty.jmx";
  }

  @Override
  public String getWebAppClassName() {
    return "org.eclipse.jetty.webapp";
  }

  @Override
  public String getStartClassName() {
    return "org.eclipse.jetty.start.Main";
  }

  @Override
  public String getConfigDocTypePublicId() {
    return "-//Jetty//Configure//EN";
  }

  @Override
  public String getConfigDocTypeSystemId() {
    return "http://www.eclipse.org/jetty/configure.dtd";
  }

  @Override
  public boolean hasIniFile() {
    // Fixed to true for this line of versions.
    return true;
  }
}
